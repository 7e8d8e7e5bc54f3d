/*
 * Hosts the withdrawal screen. On init it takes the stored WithdrawFragment and creates a
 * WithdrawPresenter for it, backed by a WalletRepository built on this activity. It then adds the
 * fragment to the container. The toolbar's right text logs a Umeng "Cash_click" event and opens
 * the assets record list with type 1.
 */
package com.sohu.auto.me.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.me.R;
import com.sohu.auto.me.presenter.WithdrawPresenter;
import com.sohu.auto.me.repositiory.WalletRepository;
import com.sohu.auto.me.ui.fragment.WithdrawFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@Route(path = "/me/WithdrawActivity")
public class WithdrawActivity extends BaseActivity {
    private WithdrawFragment withdrawFragment;
    private SHAutoActionbar actionbar;
    private HashMap<String, String> mUMengMap;//友盟上传数据

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container;
    }

    @Override
    protected void onInitView() {
        mUMengMap = new HashMap<>();
        withdrawFragment = (WithdrawFragment) getStoredFragment(WithdrawFragment.class);
        actionbar = (SHAutoActionbar) findViewById(R.id.toolbar);
        actionbar.setListener(new SHAutoActionbar.ActionBarListener() {
            @Override
            public void onEvent(SHAutoActionbar.ActionBarEvent event) {
                if (SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK == event){
                    // The same map is reused on every click, so it is cleared first to drop keys
                    // left by an earlier event.
                    mUMengMap.clear();
                    mUMengMap.put("Region","Record");
                    MobclickAgent.onEvent(getApplicationContext(),"Cash_click",mUMengMap);
                    // The type value "1" equals AssetsRecordAdapter.TYPE_RECORD_WITHDRAW.
                    RouterManager.getInstance()
                            .createUri("/me/AssetsRecordActivity")
                            .addParams("type", "1")
                            .buildByUri();
                }
            }
        });
        // The presenter is created before the fragment is added, and it is not stored in a field
        // here.
        new WithdrawPresenter(withdrawFragment, new WalletRepository(this));
        addFragment(withdrawFragment);
    }
}
