/*
 * Personal-center screen that switches between an owner layout and a guest layout and refreshes
 * the user's car data when a child screen returns. onCreate calls initViews, which reads the
 * launch flag into mode, finds the views, applies nickname and mode visibility, and attaches click
 * listeners that each receive this activity. When a child screen returns RESULT_OK for request
 * code 2 or 3, onActivityResult resets to owner mode and starts a violation query, a car-list
 * request and, if needed, a user-info request. Pressing back finishes the screen with RESULT_OK.
 */
package com.sohu.auto.helper.modules.individualManageModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.request.user.CarInfoRequest;
import com.sohu.auto.helper.request.car.CarListRequest;
import com.sohu.auto.helper.request.car.ViolationQueryRequest;
import com.sohu.auto.helper.modules.home.violate.ViolateQueryHelper;
import com.sohu.auto.helper.modules.home.violate.callback.ViolationCallback;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.PreferenceHelper;

public class IndividualManageMainActivity extends BaseActivity {

    private RelativeLayout vehicleLayout;
    private ViewGroup ownerContainer;
    private ViewGroup guestContainer;
    private ViewGroup logoutContainer;
    private TextView nicknameView;
    private TextView tipView;
    private Button loginButton;
    private Button addButton;

    /**
     * Created in initViews and used only by requestViolation, so no violation query can run before
     * onCreate.
     */
    private ViolateQueryHelper violateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.individual_manage_main);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than onCreate so the tip hides as soon as the
        // "change_background" preference turns true, for example after returning from another
        // screen.
        if (!PreferenceHelper.getInstance().getBoolean(context, "change_background")) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {

        // Set to true every time the screen is built, before any view is touched.
        PreferenceHelper.getInstance().putBoolean(context, "change_individual", true);
        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("bundle");
        // With no "bundle" extra, mode keeps its field default of 0, so the owner layout is shown.
        if (bundle != null) {
            mode = bundle.getInt("flag", 0);
        }

        guestContainer = (ViewGroup) findViewById(R.id.guest_container);
        vehicleLayout = (RelativeLayout) findViewById(R.id.vehicle_container);
        ownerContainer = (ViewGroup) findViewById(R.id.owner_container);
        logoutContainer = (ViewGroup) findViewById(R.id.logout_container);
        tipView = (TextView) findViewById(R.id.bg_change_tip);
        nicknameView = (TextView) findViewById(R.id.nickname);
        loginButton = (Button) findViewById(R.id.login_register);
        addButton = (Button) findViewById(R.id.add_car);
        violateManager = new ViolateQueryHelper(context);

        // These calls must come after the findViewById lookups, and updateModeViews depends on
        // mode having been read from the intent above.
        updateNickname();
        updateModeViews();
        initTitleBar();
        bindListeners();
    }

    private void bindListeners() {
        loginButton.setOnClickListener(new LoginClickListener(this));
        vehicleLayout.setOnClickListener(new VehicleClickListener(this));
        ownerContainer.setOnClickListener(new OwnerClickListener(this));
        addButton.setOnClickListener(new AddCarClickListener(this));
        logoutContainer.setOnClickListener(new LogoutClickListener(this));
    }

    private void initTitleBar() {
        TitleNavBarView titleNavbar = (TitleNavBarView) findViewById(R.id.titlebar_header);
        titleNavbar.setTitle("个人中心");
        titleNavbar.setLeftButton("", -1, new BackClickListener(this));
        titleNavbar.setRightButtonVisibility(4);

    }

    /**
     * Package-visible so the separate listener and callback classes can call it; it leaves the
     * current text untouched when there is no user or no nickname.
     */
    final void updateNickname() {
        if (app.userInfo == null
                || app.userInfo.nickname == null) {
            return;
        }

        nicknameView.setText(app.userInfo.nickname);
    }

    /**
     * A mode other than 0 or 1 changes nothing, so the three views keep the visibility set by the
     * layout.
     */
    final void updateModeViews() {
        // 根据传递进来的flag值判断进入的模式
        if (mode == 0) {
            ownerContainer.setVisibility(View.VISIBLE);
            guestContainer.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);

        } else if (1 == mode) {
            ownerContainer.setVisibility(View.GONE);
            guestContainer.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a logged-in user; with one, it requests the user's info by userId when
     * name is null, or otherwise posts message 5 to handler.
     */
    private void loadCarInfoIfMissing() {
        if (app.userInfo != null) {
            if (app.userInfo.name == null) {
                RequestManager.getInstance().execute(
                        new CarInfoRequest(app.userInfo.userId),
                        new UserInfoResponseListener(this));
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * Both buttons get listener objects holding this activity, so what happens on confirm or
     * cancel is decided in those classes.
     */
    final void showLogoutDialog() {
        CustomAlertDialog.create(context,
                R.style.custom_dialog)
                .setTitle("温馨提示").setMessage("确定要退出当前账号吗？")
                .setPositiveButton("确定", new LogoutConfirmListener(this))
                .setNegativeButton(new LogoutCancelListener(this)).show();
    }

    /**
     * Messages such as what 5 from loadCarInfoIfMissing are handled by MainHandlerCallback, which
     * holds this activity.
     */
    Handler handler = new Handler(new MainHandlerCallback(this));

    /**
     * 0 shows the owner views and 1 shows the guest views; it comes from the intent "flag" and is
     * reset to 0 after a successful child result.
     */
    int mode = 0;

    @Override
    public void fetchData() {

        RequestManager.getInstance().execute(new CarListRequest(),
                new CarListResponseListener(this), new CarListErrorListener(this));
    }

    /**
     * Sends a ViolationQueryRequest built from app.violationQueryId and 10, with a response
     * listener, an error listener and a null last argument.
     */
    private void fetchCarList() {
        RequestManager
                .getInstance()
                .execute(new ViolationQueryRequest(app.violationQueryId, 10),
                        new ViolationResponseListener(this), new ViolationErrorListener(this), null);
    }

    /**
     * Starts one query per query item of each car in app.carList, logging the index each time; for
     * example, two cars with three items each give six queries, each with its own
     * ViolationResultCallback.
     */
    final void logCarFlags() {
        for (CarInfo car : app.carList) {
            for (int i = 0; i < car.queryItems.length; i++) {
                DebugLog.log("iiiiiiiiiiiiiiiiiiii : " + i);
                requestViolation(car, i, new ViolationResultCallback(this));
            }
        }
    }

    private void requestViolation(CarInfo car, int index,
            ViolationCallback callback) {
        violateManager.query(car, index, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 2 and 3 are handled, and only with RESULT_OK; any other code or
        // result leaves the screen unchanged.
        switch (requestCode) {
        case 2:
            switch (resultCode) {
            case RESULT_OK:
                mode = 0;
                updateModeViews();
                fetchCarList();
                fetchData();
                loadCarInfoIfMissing();
                break;
            default:
                break;
            }
            break;
        case 3:

            switch (resultCode) {
            case RESULT_OK:
                // mode is reset even for a deleted car, and fetchData runs in both branches so the
                // car list reflects the deletion.
                mode = 0;
                // 如果点击的是删除的车辆，则不对updateView进行刷新
                boolean delete = data.getBooleanExtra("CarDelete", false);
                if (!delete) {
                    updateModeViews();
                    fetchCarList();
                    loadCarInfoIfMissing();
                }
                fetchData();
                break;
            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, and the screen finishes with RESULT_OK and no data instead of the
        // default back behaviour.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            IntentUtils.finishWithResult(IndividualManageMainActivity.this,
                    RESULT_OK, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
