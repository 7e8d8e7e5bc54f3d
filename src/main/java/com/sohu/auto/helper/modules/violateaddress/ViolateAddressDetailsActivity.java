/*
 * Shows the details of one traffic-management office passed in by the starting Intent, and offers
 * calling it or opening it on a map. onCreate sets the layout first. loadIntentExtras then copies
 * the extras into fields and sets up the title bar, and only after that does showAddressDetails
 * fill the views from those fields. Each text section hides its label and value together when the
 * matching field is null or empty. The map button forwards the same extras, under the same keys,
 * to SingleMapActivity, and onResume/onPause report the page to the Umeng analytics agent.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.widget.CustomWrapTextView;
import com.sohu.auto.helper.model.ViolateAddress;
import com.umeng.analytics.MobclickAgent;

/**
 * 交通网点详情页
 */
public class ViolateAddressDetailsActivity extends BaseActivity {

    private ViolateAddress address;
    private String title;
    private String phoneNum;
    private String cityCode;
    /**
     * Both centre coordinates are -1 when the Intent lacks the extra; onClickMap passes them on
     * unchanged, so the next screen receives -1 as well.
     */
    private double cityCentreLon;
    private double cityCentreLat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws; the layout's
        // own TitleNavBarView takes the place of the system title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_violate_address_detail);

        // Must run before showAddressDetails, which reads the fields filled here; both need
        // setContentView first because they look views up in the layout.
        loadIntentExtras();
        showAddressDetails();
    }

    /**
     * 加载界面所有传入的参数。
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        // Keys must match those the caller used; a missing String extra yields null, and a missing
        // address extra leaves the whole detail area untouched.
        title = intent.getStringExtra("title");
        phoneNum = intent.getStringExtra("phoneNum");
        address = (ViolateAddress) intent.getSerializableExtra("address");
        cityCode = intent.getStringExtra("cityCode");
        cityCentreLon = intent.getDoubleExtra("cityCentreDlon", -1);
        cityCentreLat = intent.getDoubleExtra("cityCentreDlat", -1);

        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.violate_address_details_title_view);
        titleNavBarView.setTitle("交管局详情");
        titleNavBarView.setLeftButton("", -1, new TitleBackListener(this));

        // INVISIBLE, unlike GONE, keeps the right button's space in the title layout.
        titleNavBarView.setRightButtonVisibility(View.INVISIBLE);
    }

    /**
     * 根据传入的网点信息显示内容
     */
    private void showAddressDetails() {

        // With no address extra nothing is filled or hidden, so the layout's own texts and
        // visibility remain.
        if (address != null) {

            TextView titleTxt = (TextView) findViewById(R.id.address_title);
            titleTxt.setText(title);

            // Each section pairs a label view with a value view and toggles them together.
            // Example: address "" hides both, while a non-empty address shows both and sets the
            // text.
            TextView addressTitleTxt = (TextView) findViewById(R.id.address_text_title);
            TextView addressTxt = (TextView) findViewById(R.id.address_text);
            if (address.address == null || address.address.equals("")) {
                addressTitleTxt.setVisibility(View.GONE);
                addressTxt.setVisibility(View.GONE);
            } else {
                addressTitleTxt.setVisibility(View.VISIBLE);
                addressTxt.setVisibility(View.VISIBLE);
                addressTxt.setText(address.address);
            }

            TextView phoneTitleTxt = (TextView) findViewById(R.id.phone_text_title);
            TextView phoneTxt = (TextView) findViewById(R.id.phone_text);
            if (address.phone == null || address.phone.equals("")) {
                phoneTitleTxt.setVisibility(View.GONE);
                phoneTxt.setVisibility(View.GONE);
            } else {
                phoneTitleTxt.setVisibility(View.VISIBLE);
                phoneTxt.setVisibility(View.VISIBLE);
                phoneTxt.setText(address.phone);
            }

            TextView timeTitleTxt = (TextView) findViewById(R.id.time_text_title);
            TextView timeTxt = (TextView) findViewById(R.id.time_text);
            if (address.time == null || address.time.equals("")) {
                timeTitleTxt.setVisibility(View.GONE);
                timeTxt.setVisibility(View.GONE);
            } else {
                timeTitleTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(address.time);
            }

            TextView introTitleTxt = (TextView) findViewById(R.id.intro_text_title);
            // The longer fields go through CustomWrapTextView.setWrapText instead of setText.
            CustomWrapTextView introTxt = (CustomWrapTextView) findViewById(R.id.intro_text);
            if (address.intro == null || address.intro.equals("")) {
                introTitleTxt.setVisibility(View.GONE);
                introTxt.setVisibility(View.GONE);
            } else {
                introTitleTxt.setVisibility(View.VISIBLE);
                introTxt.setVisibility(View.VISIBLE);
                DebugLog.log("mAddress.intro : " + address.intro);
                introTxt.setWrapText(address.intro);
            }

            TextView carModeTitleTxt = (TextView) findViewById(R.id.car_type_text_title);
            CustomWrapTextView carModeTxt = (CustomWrapTextView) findViewById(R.id.car_type_text);
            if (address.carType == null || address.carType.equals("")) {
                carModeTitleTxt.setVisibility(View.GONE);
                carModeTxt.setVisibility(View.GONE);
            } else {
                carModeTitleTxt.setVisibility(View.VISIBLE);
                carModeTxt.setVisibility(View.VISIBLE);
                carModeTxt.setWrapText(address.carType);
            }

            TextView documentsTitleTxt = (TextView) findViewById(R.id.documents_text_title);
            CustomWrapTextView documentsTxt = (CustomWrapTextView) findViewById(R.id.documents_text);
            if (address.documents == null || address.documents.equals("")) {
                documentsTitleTxt.setVisibility(View.GONE);
                documentsTxt.setVisibility(View.GONE);
            } else {
                documentsTitleTxt.setVisibility(View.VISIBLE);
                documentsTxt.setVisibility(View.VISIBLE);
                documentsTxt.setWrapText(address.documents);
            }

            TextView busLineTitleTxt = (TextView) findViewById(R.id.bus_line_text_title);
            TextView busLineTxt = (TextView) findViewById(R.id.bus_line_text);
            if (address.busLine == null || address.busLine.equals("")) {
                busLineTitleTxt.setVisibility(View.GONE);
                busLineTxt.setVisibility(View.GONE);
            } else {
                busLineTitleTxt.setVisibility(View.VISIBLE);
                busLineTxt.setVisibility(View.VISIBLE);
                busLineTxt.setText(address.busLine);
            }

            // The call button depends only on the phoneNum extra, not on address.phone, so the
            // phone text can be shown while the button is hidden, or the reverse.
            Button callPhoneBtn = (Button) findViewById(R.id.btn_call_phone);
            if (phoneNum == null) {
                callPhoneBtn.setVisibility(View.GONE);
            }

            Button mapBtn = (Button) findViewById(R.id.btn_map);
            // Exactly 0,0 is taken to mean the office has no position; if only one coordinate is 0
            // the button stays.
            if (0 == address.lon && 0 == address.lat) {
                mapBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击打电话
     */
    public void onClickCallPhone(View v) {
        // Without a phoneNum extra nothing happens and no analytics event is sent.
        if (phoneNum != null) {
            MobclickAgent.onEvent(context, "wzcx_tmb_detail_call_phone", "button");
            Intent callIntent = new Intent();
            // A VIEW intent with a tel: URI hands the number to a dialer instead of placing the
            // call, so no call permission is needed here.
            callIntent.setAction("android.intent.action.VIEW");
            Uri data = Uri.parse("tel:" + phoneNum);
            callIntent.setData(data);
            startActivity(callIntent);
        }
    }

    /**
     * 点击查看地图
     */
    public void onClickMap(View v) {
        // Uses the same keys this screen read, so SingleMapActivity gets identical values; address
        // may be null when the extra was missing.
        Intent intent = new Intent(this, SingleMapActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("address", address);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityCentreDlon", cityCentreLon);
        intent.putExtra("cityCentreDlat", cityCentreLat);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
