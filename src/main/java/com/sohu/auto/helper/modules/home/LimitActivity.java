/*
 * Shows a driving-restriction screen: the title bar, up to five days of restriction numbers, and a
 * restriction web page that opens inside the screen. onCreate builds the page URL from the
 * application's `sAdminCode` and takes the cached `mRestrictionResult` before calling `init`.
 * `init` then reads an optional `Car` from the intent's "bundle" extra, binds five pairs of day
 * and limit labels, and fills the title, the data and the WebView in that order. Both the back key
 * and the title's cancel button finish the activity.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helpernew.entity.Restriction;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LimitActivity extends BaseActivity {

    private TextView day0, day1,day2,day3,day4;
    /**
     * Slot i shows the date label for restriction i. With five slots, at most five days are shown.
     */
    private TextView[] days;

    private TextView carNumText;//车牌
    private TextView day0limit,day1limit,day2limit,day3limit,day4limit;
    /**
     * Parallel to `days`: slot i holds the limit text for the same restriction i.
     */
    private TextView[] dayLimits;
    private ViewGroup carNum;

    private ViewGroup infoLayout;
    private RadioButton mInfoRadioButton;
    private RestrictionResult mRestrictionResult;
    private WebView webView;
    private GifImageView progressbar;
    private List<Restriction> mShowRestrictionResultList = null;
    private Car car;
    /**
     * Only a default. onCreate replaces it before `setWebView` loads it.
     */
    private String mUrl = "http://www.sohu.com";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_limit);

        // Must be assigned before `init` runs, because `init` ends in `setWebView`, which loads
        // `mUrl`.
        mUrl = "http://mobile.auto.sohu.com/newmobile/limit/limit_"+autoApplication.sAdminCode+".html";
        // Read before `init` because `setData` reads it. When it is null, no day slots are filled
        // and the layout keeps its own text.
        mRestrictionResult= autoApplication.mRestrictionResult;//拿到限行信息
        init(mContext);
    }



    private void init(Context context) {
        // When there is no bundle, `car` stays null and `setData` hides the car-number row.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle)
            car = (Car) bundle.getSerializable("car");

        day0 = (TextView) findViewById(R.id.day0);
        day1 = (TextView) findViewById(R.id.day1);
        day2 = (TextView) findViewById(R.id.day2);
        day3 = (TextView) findViewById(R.id.day3);
        day4 = (TextView) findViewById(R.id.day4);
        days = new TextView[]{day0,day1,day2,day3,day4};

        day0limit = (TextView) findViewById(R.id.day0limit);
        day1limit = (TextView) findViewById(R.id.day1limit);
        day2limit = (TextView) findViewById(R.id.day2limit);
        day3limit = (TextView) findViewById(R.id.day3limit);
        day4limit = (TextView) findViewById(R.id.day4limit);
        dayLimits = new TextView[]{day0limit,day1limit,day2limit,day3limit,day4limit};
        carNumText = (TextView) findViewById(R.id.carNumText);
        carNum = (ViewGroup) findViewById(R.id.carNum);
        // Views must be found first: `setTitleNavBar`, `setData` and `setWebView` all write to
        // fields assigned above.
        setTitleNavBar();
        setData();
        setWebView();
    }

    //显示限行相关的信息
    private void setWebView(){
        //限行
        webView = (WebView) findViewById(R.id.webView);
        progressbar = (GifImageView) findViewById(R.id.progressbar);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(mUrl);
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Any progress below 100 shows the GIF again, so each new page load inside the
                // view brings the indicator back.
                if(newProgress==100){
                    progressbar.setVisibility(View.INVISIBLE);// 关闭进度条
                }else{
                    progressbar.setVisibility(View.VISIBLE);// 打开进度条
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            // 在当前WebView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {

                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Nothing downloads in-app: the URL goes to whatever activity handles
                // `ACTION_VIEW` for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

    }

    private void setListener(){

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoRadioButton.setChecked(!mInfoRadioButton.isChecked());
                autoApplication.sSettingsUtil.setLimit(mInfoRadioButton.isChecked());
            }
        });
    }
    //标题
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        // The title is the application's admin name followed by a fixed suffix.
        titleNavBarView.setMessage(autoApplication.sAdminName+"限行提醒");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    //车牌号
    private void setData(){
        if (car!=null&&!car.equals("null")){

            carNumText.setText(car.carNum);

            car.carNum.substring(car.carNum.length()-1,car.carNum.length());
            car.carNum.substring(car.carNum.length()-2, car.carNum.length() - 1);
        }else {
            //no car
            carNum.setVisibility(View.GONE);
        }

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        // The count is 0 when there is no result. The loop fills min(count, 5) slots: 7
        // restrictions fill slots 0–4, while 3 fill slots 0–2 and leave slots 3 and 4 as laid out.
        int restrictionDays = mRestrictionResult == null ? 0 : mRestrictionResult.restrictions.size();
        if (mRestrictionResult != null){
            for (int i = 0;i < (restrictionDays > 5 ? 5 : restrictionDays);i++){
                Restriction restriction = mRestrictionResult.restrictions.get(i);
                // `date` is expected as year-month-day split by '-'. Later days show parts 1 and
                // 2, month and day, joined with a dot.
                String[] splitTime = restriction.date.split("-");
                // The first two slots get fixed today/tomorrow labels without looking at
                // `restriction.date`.
                if (i == 0){
                    days[0].setText("今天");
                }else if(i == 1){
                    days[1].setText("明天");
                }else {
                    days[i].setText(splitTime[1]+"."+splitTime[2]);
                }
                // Exactly two numbers are shown as "a/b", e.g. {1, 6} gives "1/6". Any other count
                // falls back to the restriction's text description.
                if (restriction.numbers.length == 2){
                    dayLimits[i].setText(restriction.numbers[0]+"/"+restriction.numbers[1]);
                }else {
                    dayLimits[i].setText(restriction.desc);
                }
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session that `onPause` closes. The two must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen right away instead of stepping back through pages visited in the
        // WebView.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
