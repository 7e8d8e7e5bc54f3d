package com.sohu.auto.me.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.me.R;

public class AboutFragment extends BaseFragment {
    private static final int ENABLED_DEVELOPER_MODE_TIMES = 8;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    /**
     * The count is never reset, so it lasts as long as this fragment instance.
     */
    int clickTimes;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_about;
    }

    @Override
    protected void onInitView() {
        TextView tv_edition = findViewById(R.id.tv_about_edition);

        ((ImageView) findViewById(R.id.iv_about_symbol)).setImageResource(DebugConfig.FLAVOR == "auto" ? R.mipmap.ic_launcher: R.mipmap.logo_helper);
        tv_edition.setText("8.4.4版");
        tv_edition.setOnClickListener(v -> {
            clickTimes++;
            // The remaining count is 8 minus clickTimes. The fifth tap shows 3, and the seventh
            // shows 1.
            if (clickTimes > 4 && clickTimes <= 7) {
                ToastUtils.show(mActivity, "再点" + (ENABLED_DEVELOPER_MODE_TIMES - clickTimes) + "次进入开发者模式");
            }

            // This is the same as clickTimes >= ENABLED_DEVELOPER_MODE_TIMES, so the eighth tap
            // enables the mode.
            if (clickTimes > 7) {
                DebugConfig.DEVELOPER_MODE_ENABLED = true;
                     ToastUtils.show(mActivity, "您已进入开发者模式");
            }
        });

        ((TextView) findViewById(R.id.tv_about_copyright)).setText((DebugConfig.FLAVOR == "auto" ? "搜狐汽车" : "违章查询") + " 版权所有");
    }
}
