/*
 * Hosts the coin exchange screen: a stored CoinExchangeFragment placed in the container, with a
 * CoinExchangePresenter built over a WalletRepository. The toolbar's right-text click logs a Umeng
 * event and routes to the assets record screen with type "0".
 */
package com.sohu.auto.me.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.me.R;
import com.sohu.auto.me.presenter.CoinExchangePresenter;
import com.sohu.auto.me.repositiory.WalletRepository;
import com.sohu.auto.me.ui.fragment.CoinExchangeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@Route(path = "/me/CoinExchangeActivity")
public class CoinExchangeActivity extends BaseActivity {
    private CoinExchangeFragment coinExchangeFragment;
    /**
     * One map is reused for every event: it is cleared before being filled, so an earlier click's
     * keys never leak into the next event.
     */
    protected HashMap<String, String> mUMengMap;//友盟打点要传的map
    private SHAutoActionbar actionbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_coin_exchange;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container;
    }

    @Override
    protected void onInitView() {
        mUMengMap = new HashMap<>();
        coinExchangeFragment = (CoinExchangeFragment) this.getStoredFragment(CoinExchangeFragment.class);
        actionbar = (SHAutoActionbar) findViewById(R.id.toolbar);

        actionbar.setListener(new SHAutoActionbar.ActionBarListener() {
            @Override
            public void onEvent(SHAutoActionbar.ActionBarEvent event) {
                // Only the right-text click is handled. It logs "Exchange_click" with
                // Region=Record and then opens AssetsRecordActivity with type "0".
                if (SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK == event) {
                    mUMengMap.clear();
                    mUMengMap.put("Region", "Record");
                    MobclickAgent.onEvent(getApplicationContext(), "Exchange_click", mUMengMap);
                    RouterManager.getInstance().createUri("/me/AssetsRecordActivity")
                            .addParams("type", "0")
                            .buildByUri();
                }
            }
        });

        // The presenter is attached to the fragment before the fragment is added to the container.
        new CoinExchangePresenter(coinExchangeFragment,
                new WalletRepository(this));
        addFragment(coinExchangeFragment);
    }
}
