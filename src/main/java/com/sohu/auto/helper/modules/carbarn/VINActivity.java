/*
 * Shows a static help page that explains what a VIN is and where to find it on a vehicle. It fills
 * six wrapped-text views with fixed strings, then sets up a title bar whose left button uses
 * VinBackListener and whose right button is hidden.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.widget.CustomWrapTextView;

public class VINActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vin);

        // Each view is looked up by id in activity_vin and gets its text through setWrappedText
        // rather than setText.
        CustomWrapTextView vin_introduce_text = (CustomWrapTextView) findViewById(R.id.vin_introduce_text);
        vin_introduce_text
                .setWrappedText("VIN(Vehicle Identification Number)，中文名叫车辆识别代号，是制造厂为了识别而给一辆车指定的一组字码，又称17位识别代码、车架号或17位号。");
        CustomWrapTextView finding_VIN_text = (CustomWrapTextView) findViewById(R.id.finding_VIN_text);
        finding_VIN_text.setWrappedText("在那些地方可以找到VIN码");
        CustomWrapTextView finding_VIN_text_one = (CustomWrapTextView) findViewById(R.id.finding_VIN_text_one);
        finding_VIN_text_one
                .setWrappedText("1）除挂车和摩托车外，在门铰链柱、门锁柱或与门锁柱接合的门边之一的柱子上，接近于驾驶员座位的地方；固定在仪表板的左侧；固定在门内侧，近驾驶员座位的地方。");
        CustomWrapTextView finding_VIN_text_two = (CustomWrapTextView) findViewById(R.id.finding_VIN_text_two);
        finding_VIN_text_two.setWrappedText("2）应当是除了外面的车门外，不移动车辆的任何零件就可以容易读出的地。");
        CustomWrapTextView finding_VIN_text_three = (CustomWrapTextView) findViewById(R.id.finding_VIN_text_three);
        finding_VIN_text_three.setWrappedText("3）我国轿车的VIN码大多可以在仪表板左侧、风挡玻璃下面找到。");
        CustomWrapTextView finding_VIN_text_four = (CustomWrapTextView) findViewById(R.id.finding_VIN_text_four);
        finding_VIN_text_four.setWrappedText("4）机动车行驶证上，新的行驶证在“车架号”一栏一般都打印VIN码；");
        // The title bar is set up after all the texts, once setContentView has inflated the
        // layout.
        initTitleBar();

    }

    /*
     * 功能： 初始化标题
     */
    private void initTitleBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.vin_titlebar);
        titleNavBarView.setTitle("车架号");
        titleNavBarView.setLeftButton("", -1, new VinBackListener(this));
        titleNavBarView.setRightButtonVisibility(View.INVISIBLE);
    }
}
