/*
 * Lets the user type a web link and returns it to the calling activity as a result. onInitView
 * finds the views, toggles the soft keyboard and installs a text watcher that shows the clear icon
 * only while the field holds non-blank text. A click on the action bar's right text rejects a
 * blank entry, records an analytics event, then passes the trimmed text to matchesLink.
 * matchesLink checks it against the platform web-URL pattern and either finishes with RESULT_OK
 * and the link under LINK_ADDRESS or shows an error toast. onDestroy hides the keyboard again.
 */
package com.sohu.auto.news.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.news.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @desc 发头条——添加链接页面；
 */
@Route(path = "/news/headlineAddLink")
public class PublishHeadlineAddLinkActivity extends BaseActivity {

    private SHAutoActionbar mActionbar;
    private EditText mEtLink;
    private ImageView mIvClear;
    /**
     * Extra key under which the accepted link is put into the result Intent; callers read the link
     * back with the same key.
     */
    public static String LINK_ADDRESS = "LINK_ADDRESS";
    InputMethodManager imm;
    /**
     * Reused for every analytics event and cleared before each one, so an event carries exactly
     * one "Action" entry, "Add" or "Delete".
     */
    protected HashMap<String,String> mUMengMap = new HashMap<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_headline_add_link;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        mActionbar = (SHAutoActionbar) findViewById(R.id.action_bar);
        mEtLink = (EditText) findViewById(R.id.et_link_address);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggling flips the current keyboard state rather than forcing it shown; onDestroy
        // hides the keyboard explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mEtLink.addTextChangedListener(new LinkTextWatcher());
        mActionbar.setListener(new SHAutoActionbar.ActionBarListener() {
            @Override
            public void onEvent(SHAutoActionbar.ActionBarEvent event) {
                if (event == SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK) {
                    // Trimming means input of only spaces counts as empty, the same test the text
                    // watcher uses for the clear icon.
                    String link = mEtLink.getText().toString().trim();
                    if (TextUtils.isEmpty(link)) {
                        ToastUtils.ShowCenter(getApplicationContext(), "链接不能为空");
                        return;
                    }else {
                        mUMengMap.clear();
                        mUMengMap.put("Action","Add");
                        MobclickAgent.onEvent(BaseApplication.getBaseApplication(),"Add_url_click",mUMengMap);
                    }
                    // Reached only for non-blank text; the "Add" event has already been logged
                    // even if the URL check below then fails.
                    matchesLink(link);

                }
            }
        });
        mIvClear.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Action","Delete");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(),"Add_url_click",mUMengMap);
            mEtLink.setText("");
            // Clearing the text also fires afterTextChanged, which hides the icon as well, so this
            // call and the watcher agree.
            mIvClear.setVisibility(View.GONE);
        });
    }

    private void matchesLink(String link) {
        // Matches the whole trimmed string against the pattern, so text with an inner space does
        // not pass. On success the activity closes; on failure it stays open with the text intact
        // so the user can correct it.
        if (Patterns.WEB_URL.matcher(link).matches()) {
            Intent data = new Intent();
            data.putExtra(LINK_ADDRESS, mEtLink.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils.ShowCenter(getApplicationContext(), "链接错误");
        }
    }

    class LinkTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty, so the clear icon stays hidden for it.
            boolean isLinkEmpty = TextUtils.isEmpty(s.toString().trim());
            mIvClear.setVisibility(isLinkEmpty ? View.GONE : View.VISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard opened in onInitView, whatever its current state.
        imm.hideSoftInputFromWindow(mEtLink.getWindowToken(), 0);
        super.onDestroy();
    }
}
