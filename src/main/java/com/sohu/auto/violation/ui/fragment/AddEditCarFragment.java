/*
 * Runs the add-or-edit-car screen as the passive view of an AddEditCarContract presenter. It wires
 * the plate, engine-number and frame-number fields to an in-app iKeyboard, forwards plate edits
 * and the save, back and delete actions to the presenter, and displays whatever state the
 * presenter pushes back through the IView methods. onInitView builds the UI and then calls
 * mIPresenter.start(), so setPresenter must be called before the view is initialised. The
 * presenter ends the loading state by calling initDataComplete. A scan flow asks for camera and
 * storage permission, launches a licence scanner, and fills the fields from its result, trimming
 * the engine and frame numbers to the lengths held in mEsnLength and mVinLength.
 */
package com.sohu.auto.violation.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.localstorage.LocalStorageManager;
import com.sohu.auto.base.localstorage.entity.CityCondition;
import com.sohu.auto.base.localstorage.entity.ProvinceCondition;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.permission.PermissionManager;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.base.widget.dialog.PermissionDialogFragment;
import com.sohu.auto.base.widget.iKeyboard.iKeyboard;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.contract.AddEditCarContract;
import com.sohu.auto.violation.entity.Car;
import com.sohu.auto.violation.entity.LicenseArea;
import com.sohu.auto.violation.entity.Model;
import com.sohu.auto.violation.event.ViolationUpdateEvent;
import com.sohu.auto.violation.ui.widget.LicenseAreaDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements PermissionDialogFragment.ClickListener so that the camera explanation dialog created
 * in onInitView calls back into confirmClick or dismissClick.
 */
public class AddEditCarFragment extends BaseFragment implements AddEditCarContract.IView, PermissionDialogFragment.ClickListener {

    SHAutoActionbar shaToolbar;
    EditText etLpn;
    TextView tvSelectLicenseArea;
    EditText etEsn;
    EditText etVin;
    RelativeLayout rlEsn;
    RelativeLayout rlVin;
    Button btSaveAndQuery;
    /**
     * The scanner is launched with this code, and onActivityResult matches it to route the
     * returned plate, engine and frame numbers into the fields.
     */
    public static final int REQUEST_CODE_SCAN_LICENSE = 650;
    /**
     * The grant check in requestPermission compares the number of granted permissions with this
     * array's length, so the scanner opens only when both entries are granted.
     */
    private static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    }; //WRITE_EXTERNAL_STORAGE为照片读写区域
    private FrameLayout flScanDriveCard;
    private iKeyboard mKeyboard;

    //控制EsnVin的展示个数
    private int mEsnLength = 99;
    /**
     * A value of 99 means the whole number is used. Any other positive value keeps only the last N
     * characters of a scanned number, and zero or less skips filling that field. setEsnHint,
     * setVinHint and showIllegalParamTips update these values, and only the scan result reads
     * them.
     */
    private int mVinLength = 99;

    /**
     * Assigned later in onInitView than the click listener that uses it; the lambda reads this
     * field when a tap happens, not when the lambda is created.
     */
    private PermissionDialogFragment permissionDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_edit_car;
    }

    @Override
    protected void onInitView() {
        // Runs first because initEditCarView and initAddCarView, which the presenter may call, set
        // the title on shaToolbar.
        initActionbar();
        tvSelectLicenseArea = (TextView) findViewById(R.id.tv_edit_car_fragment_select_prefix);
        tvSelectLicenseArea.setOnClickListener(v -> {
            selectLicenseArea();
        });
        etLpn = (EditText) findViewById(R.id.et_edit_car_fragment_license);
        etEsn = (EditText) findViewById(R.id.et_edit_car_fragment_esn);
        etVin = (EditText) findViewById(R.id.et_edit_car_fragment_vin);

        //etLpn change listener
        etLpn.addTextChangedListener(mLpnChangeListener);

        // These analytics focus listeners are set before showKeyboard wraps the same fields.
        // showKeyboard keeps them as the previous listener, so both the stat and the keyboard fire
        // on focus.
        etLpn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                umengStat("Input_number");
            }
        });
        etEsn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                umengStat("Input_engine");
            }
        });
        etVin.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                umengStat("Input_vin");
            }
        });

        rlEsn = (RelativeLayout) findViewById(R.id.rl_edit_car_fragment_esn);
        rlVin = (RelativeLayout) findViewById(R.id.rl_edit_car_fragment_vin);
        findViewById(R.id.iv_add_car_fragment_esn_tips).setOnClickListener(v -> showVinOrEsnTips());
        findViewById(R.id.iv_add_car_fragment_vin_tips).setOnClickListener(v -> showVinOrEsnTips());
        // A single AllCaps filter array is shared by all three fields, so typed letters are
        // upper-cased in each of them.
        InputFilter[] capFilter = {new InputFilter.AllCaps()};
        etLpn.setFilters(capFilter);
        etVin.setFilters(capFilter);
        etEsn.setFilters(capFilter);

        //show keyboard for etVin ESN and lpn
        showKeyboard(etLpn);
        showKeyboard(etVin);
        showKeyboard(etEsn);

        btSaveAndQuery = (Button) findViewById(R.id.bt_edit_car_fragment_save_or_add);
        btSaveAndQuery.setOnClickListener(v -> {
            umengStat("Save");
            mIPresenter.save();
        });

        //设置按钮不可点击
        btSaveAndQuery.setEnabled(false);
        // The button starts disabled and grey, and only setSaveBtnEnable(true) from the presenter
        // turns it on.
        btSaveAndQuery.setBackgroundResource(R.drawable.shp_bg_g4_corner_2px);

        flScanDriveCard = (FrameLayout) findViewById(R.id.fl_scan_vehicle_card);

        // Once the camera flag is stored, a tap requests permission directly. Before that, the
        // explanation dialog is shown, unless it is already attached, and both of its buttons
        // store the flag, so later taps skip it.
        flScanDriveCard.setOnClickListener(v -> {
            if (SharedPreferencesUtils.getPermissionCameraFlag(getHoldingActivity())) {
                requestPermission();
            }else{
                if (!permissionDialog.isAdded()){
                    permissionDialog.show(getChildFragmentManager(),"permission");
                }
            }
        });

        permissionDialog = PermissionDialogFragment.getInstance(PermissionDialogFragment.Type.TYPE_REQUEST_CAMERA,this);

        mKeyboard = (iKeyboard) findViewById(R.id.fl_keyboard);
        initKeyboardCallback();
        // start() is called before startLoading(). The presenter later clears the spinner through
        // initDataComplete.
        mIPresenter.start();
        startLoading();
    }

    //etLpn change listener
    private TextWatcher mLpnChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit to the plate field, including text set by setText from a scan or from edit
            // mode, is forwarded to the presenter, which decides things like whether saving is
            // enabled.
            mIPresenter.onLpnTextChange(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initKeyboardCallback() {
        iKeyboard.KeyClickCallback callback = new iKeyboard.KeyClickCallback() {
            @Override
            public void onInputText(String input) {
                // Key presses go to whichever field holds focus, checked in the order plate,
                // engine, frame. If none is focused, the input is dropped.
                if (etLpn.hasFocus()) {
                    handleKeyboardInput(etLpn, input);
                } else if (etEsn.hasFocus()) {
                    handleKeyboardInput(etEsn, input);
                } else if (etVin.hasFocus()) {
                    handleKeyboardInput(etVin, input);
                }
            }

            @Override
            public void onDeleteText() {
                if (etLpn.hasFocus()) {
                    handleKeyboardDelete(etLpn);
                } else if (etEsn.hasFocus()) {
                    handleKeyboardDelete(etEsn);
                } else if (etVin.hasFocus()) {
                    handleKeyboardDelete(etVin);
                }
            }

            @Override
            public void onHideKeyboard() {
                // Clearing focus on all three fields means the next focus gain fires the
                // showKeyboard listener again.
                etLpn.clearFocus();
                etEsn.clearFocus();
                etVin.clearFocus();
            }
        };
        mKeyboard.setCallback(callback);
    }

    private void handleKeyboardInput(EditText editText, String input) {
        // With no selection the text goes in at the cursor; for example, "AB" with the cursor at 2
        // and input "C" becomes "ABC". With a selection it replaces the selected range; for
        // example, "ABCD" with 1..3 selected and input "X" becomes "AXD".
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start == end) {
            // 没有选区，直接插入
            editText.getText().insert(start, input);
        } else {
            // 有选区，替换选区内容
            editText.getText().replace(start, end, input);
        }
    }

    private void handleKeyboardDelete(EditText editText) {
        // Nothing happens on an empty field or when the cursor sits at 0. Otherwise one character
        // before the cursor is removed, so "ABC" with the cursor at 2 becomes "AC", or the
        // selected range is removed.
        if (editText.getText().length() > 0) {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start == end) {
                // 无选区时，删除光标前一个字符
                if (start > 0) {
                    editText.getText().delete(end - 1, end);
                }
            } else {
                // 选区时，删除选区内容
                editText.getText().delete(start, end);
            }
        }
    }

    private void showKeyboard(EditText editText) {
        // A view holds a single focus listener, so this call chains any focus listener set on
        // the same field before it, and any set after it replaces this one.
        View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (previous != null) {
                previous.onFocusChange(v, hasFocus);
            }
            if (hasFocus) {

                mKeyboard.show();
            }
        });
    }

    private void initActionbar() {
        shaToolbar = (SHAutoActionbar) findViewById(R.id.toolbar);
        // The left image routes through mIPresenter.back(), the same path as onBackPressed, so the
        // presenter decides whether to warn about unsaved input or close the page.
        shaToolbar.setInterruptBackEvent(true);
        shaToolbar.setListener(event -> {
            switch (event) {
                case LEFT_IMG_CLICK:
                    mIPresenter.back();
                    break;
                case RIGHT_TEXT_CLICK:
                    // The right-hand text is only set in edit mode, by initEditCarView, so this
                    // delete path is reached only for an existing car.
                    deleteCar();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // register is paired with the unregister in onStop, so the presenter is registered only
        // while the fragment is started.
        mIPresenter.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIPresenter.unregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the plate watcher when the view goes away so it no longer forwards changes to
        // the presenter.
        etLpn.removeTextChangedListener(mLpnChangeListener);
    }

    @Override
    public boolean onBackPressed() {
        mIPresenter.back();
        // Returning true consumes the back press, which leaves closing the page entirely to the
        // presenter.
        return true;
    }

    private void deleteCar() {
        umengStat("Delete");
        final BaseMaterialDesignDialog designDialog = new BaseMaterialDesignDialog(mActivity);
        designDialog.withContentMessage("确定要删除这辆车吗？")
                .withOKButtonText("确定")
                .withCancelButtonText("取消")
                .onCancelClick(v -> designDialog.dismiss())
                .onOkClick(v -> {
                    // The presenter is told to delete only after the user confirms. Cancel just
                    // dismisses the dialog.
                    mIPresenter.delete();
                    designDialog.dismiss();
                });
        designDialog.show();
    }

    boolean isAddCar;
    boolean isModify;
    boolean mIsSetProvince;

    private void showVinOrEsnTips() {
        umengStat("Question");
        AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.DialogWidthMatchParent)
                .setView(R.layout.dialog_car_info_tip)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Matched in onActivityResult to hand the chosen brand and model IDs and names to the
     * presenter.
     */
    private static final int REQUEST_CODE_SELECT_CAR_MODEL = 206;

    private void selectCarModel() {
        umengStat("Car_info");
        // The model picker is opened with type "1" and is expected to return brand_id, brand_name,
        // model_id and model_name extras.
        RouterManager.getInstance().createUri("/searchCar/SelectCarModelActivity")
                .addParams("type", "1")
                .buildByUriForResult(mActivity, REQUEST_CODE_SELECT_CAR_MODEL);
    }

    private void selectLicenseArea() {
        umengStat("Province");
        // The picker cannot open before the presenter has loaded its licence areas, nor in edit
        // mode, where the province is fixed along with the plate.
        if (mIPresenter.getLicenseAreas().size() == 0) {
            ToastUtils.show(mActivity, getString(R.string.toast_loading_violation_conditions));
            return;
        }
        if (!isAddCar) {
            ToastUtils.show(mActivity, getString(R.string.toast_cannot_edit_lpn));
            return;
        }
        final LicenseAreaDialog carAbbrSelectDialog = new LicenseAreaDialog(mActivity, mIPresenter.getLicenseAreas(),
                mIPresenter.getCurrentLicenseAreaPos());
        carAbbrSelectDialog.setOnDialogSelectedListener(position -> {
            isModify = true;
            // Marks the province as chosen by the user so that a later setDefaultLicenseArea call
            // from the presenter does not overwrite it.
            mIsSetProvince = true;
            tvSelectLicenseArea.setText(mIPresenter.getLicenseAreas().get(position).getShortName());
            mIPresenter.setCurrentLicenseAreaPos(position);
            carAbbrSelectDialog.dismiss();
        });
        carAbbrSelectDialog.show();
    }

    private void requestPermission() {
        PermissionManager.getInstance()
                .with(this)
                .permissions(PERMISSIONS_CAMERA)
                .onGranted(granted -> {
                    // Requires every permission in PERMISSIONS_CAMERA to be granted, that is two
                    // entries, before the scanner is launched.
                    if (!granted.isEmpty() && granted.size() >= PERMISSIONS_CAMERA.length) {
                        umengStat("Scanning");
                        RouterManager.getInstance()
                                .createUri("/violation/ScanLicenseActivity")
                                .buildByUriForResult(mActivity, REQUEST_CODE_SCAN_LICENSE);
                    }
                })
                .onDenied(denied -> {
                    if (!denied.isEmpty()) {
                        StringBuilder tips = new StringBuilder();
                        // The message names each denied permission; for example, if only the
                        // camera is denied it reads "拍照需要访问 照相机 权限".
                        tips.append("拍照").append("需要访问").append(denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? " 存储 " : "").append(denied.contains(Manifest.permission.CAMERA) ? " 照相机 " : "").append("权限");
                        ToastUtils.show(getContext(), tips.toString());
                        umengStat("Abnormal");
                    }
                })
                .start();
    }

    @Override
    public void setPresenter(AddEditCarContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    AddEditCarContract.IPresenter mIPresenter;

    @Override
    public void setDefaultLicenseArea(LicenseArea condition) {
        // Ignored once the user has picked a province in the dialog, so a late default cannot
        // replace the user's choice.
        if (!mIsSetProvince) {
            tvSelectLicenseArea.setText(condition.getShortName());
        }
    }

    @Override
    public void initDataComplete() {
        stopLoading();
    }

    @Override
    public String getVin() {
        return etVin.getText().toString();
    }

    @Override
    public String getEsn() {
        return etEsn.getText().toString();
    }

    @Override
    public String getLpn() {
        return etLpn.getText().toString();
    }

    @Override
    public void showTips(String tips) {
        umengStat("Abnormal");
        ToastUtils.show(mActivity, tips);
    }

    @Override
    public void showIllegalParamTips(CityCondition condition, boolean isLpnIllegal, boolean isEsnIllegal, boolean isVinIllegal) {
        // The message is built from parts joined with "、"; for example, an illegal plate and frame
        // number with getVinLen() of 6 give "请输入正确的车牌号、车架号后6位". condition is read only when the
        // engine or frame number is flagged.
        StringBuilder sb = new StringBuilder("请输入");
        if (isLpnIllegal) {
            sb.append("正确的车牌号");
            if (isEsnIllegal || isVinIllegal) {
                sb.append("、");
            }
        }
        if (isEsnIllegal) {
            if (condition.getEsnLen() == 99) {
                sb.append("全部发动机号");
            } else {
                sb.append("发动机号后").append(condition.getEsnLen()).append("位");
                // Records the required suffix length so that a later scan fills only that many
                // trailing characters of the engine number.
                mEsnLength = condition.getEsnLen();
            }

            if (isVinIllegal) {
                sb.append("、");
            }
        }
        if (isVinIllegal) {
            if (condition.getVinLen() == 99) {
                sb.append("全部车架号");
            } else {
                sb.append("车架号后").append(condition.getVinLen()).append("位");
                mVinLength = condition.getVinLen();
            }
        }
        ToastUtils.show(mActivity, sb.toString());
    }

    @Override
    public void initEditCarView(Car car) {
        isAddCar = false;
        shaToolbar.setTitle(getString(R.string.edit_car_fragment_edit_title));
        shaToolbar.setRightTx(getString(R.string.edit_car_fragment_delete));
        // 车牌号去掉首位的省份简称
        String lpn = car.getLpn().substring(1);
        etLpn.setText(lpn);
        // In edit mode the plate field cannot take focus, so the custom keyboard never targets it,
        // and a tap only shows the cannot-edit toast.
        etLpn.setFocusable(false);
        etLpn.setOnClickListener(v -> ToastUtils.show(mActivity, getString(R.string.toast_cannot_edit_lpn)));
        Model model = car.getModel();
        if (model != null) {
            StringBuilder sb = new StringBuilder();
            if (model.getRootBrandNameZh() != null) {
                sb.append(model.getRootBrandNameZh());
            }
            if (model.getNameZh() != null) {
                sb.append(model.getNameZh());
            }
        }
    }

    @Override
    public void initVinAndEsn(String vin, String esn) {
        etVin.setText(vin);
        etEsn.setText(esn);
    }

    @Override
    public void initAddCarView() {
        isAddCar = true;
        shaToolbar.setTitle(getString(R.string.edit_car_fragment_add_title));
    }

    @Override
    public void closePage(Integer carId, String operationType) {
        // The update event is posted only when a car ID is given. showModifyDialog passes null, so
        // leaving without saving notifies no one.
        if (carId != null) {
            EventBus.getDefault().post(new ViolationUpdateEvent(operationType, carId));
        }
        getHoldingActivity().finish();
    }

    @Override
    public void showModifyDialog() {
        final BaseMaterialDesignDialog designDialog = new BaseMaterialDesignDialog(mActivity);
        designDialog.withContentMessage("添加信息还未保存，确定退出？")
                .withOKButtonText("确定")
                .withCancelButtonText("取消")
                .onCancelClick(v -> designDialog.dismiss())
                .onOkClick(v -> {
                    designDialog.dismiss();
                    // Closes the page with no car ID, so no ViolationUpdateEvent is posted for the
                    // discarded input.
                    closePage(null, null);
                });
        designDialog.show();
    }

    @Override
    public void toViolationDetailActivity(Integer carId, String operationType) {
        // Unlike closePage, this posts the event without a null check before finishing the
        // activity.
        EventBus.getDefault().post(new ViolationUpdateEvent(operationType, carId));
        getHoldingActivity().finish();
    }

    @Override
    public void setVinVisible(boolean visible) {
        rlVin.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVinHint(String hint, int shownNumber) {
        // Stores the suffix length the presenter reports, which onActivityResult later uses to
        // trim a scanned frame number.
        mVinLength = shownNumber;
        etVin.setHint(hint);
    }

    @Override
    public void setEsnVisible(boolean visible) {
        rlEsn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEsnHint(String hint, int shownNumber) {
        mEsnLength = shownNumber;
        etEsn.setHint(hint);
    }

    @Override
    public void setSaveBtnEnable(boolean enable) {
        if (enable) {
            btSaveAndQuery.setEnabled(true);
            // The background drawable is switched together with the enabled state so that the
            // button's look matches whether it responds.
            btSaveAndQuery.setBackgroundResource(R.drawable.shp_bg_b1_corner_2px);
        } else {
            //设置按钮不可点击
            btSaveAndQuery.setEnabled(false);
            btSaveAndQuery.setBackgroundResource(R.drawable.shp_bg_g4_corner_2px);
        }
    }

    @Override
    public List<ProvinceCondition> loadLocalProvinceConditions() {
        // A new LocalStorageManager is created on each call to read the province conditions saved
        // on the device.
        LocalStorageManager manager = new LocalStorageManager(getContext());
        return manager.loadProvinceConditions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry no data are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_CAR_MODEL: {
                    String brandID = data.getStringExtra("brand_id");
                    String brandName = data.getStringExtra("brand_name");
                    String modelID = data.getStringExtra("model_id");
                    String modelName = data.getStringExtra("model_name");
                    mIPresenter.selectModelResult(brandName, brandID, modelName, modelID);

                    break;
                }

                case REQUEST_CODE_SCAN_LICENSE: {
                    String license = data.getStringExtra("license");
                    // The first character of the scanned plate is taken as the province short
                    // name: it goes to the label and is used to look up its licence-area position,
                    // and the remaining characters fill the plate field.
                    etLpn.setText(license.substring(1, license.length()));
                    tvSelectLicenseArea.setText(license.substring(0, 1));
                    setLicenseAreaPos(license.substring(0, 1));
                    // The engine field is filled only when a positive length is known. Zero or
                    // less leaves it untouched.
                    if (mEsnLength > 0) {
                        String engine = data.getStringExtra("engine");
                        if (mEsnLength == 99) {
                            etEsn.setText(engine);
                        } else {
                            // Keeps the trailing mEsnLength characters when the number is long
                            // enough. For example, "AB123456" with mEsnLength 6 gives "123456",
                            // while a length of 10 on that 8-character string fails the first test
                            // and the whole string is used.
                            if ((engine.length() - mEsnLength >= 0) && (engine.length() - mEsnLength < engine.length())) {
                                etEsn.setText(engine.substring(engine.length() - mEsnLength, engine.length()));
                            } else {
                                etEsn.setText(engine);
                            }
                        }
                        // The row is made visible even if the presenter had hidden it through
                        // setEsnVisible, because it now holds scanned data.
                        rlEsn.setVisibility(View.VISIBLE);
                    }

                    if (mVinLength > 0) {
                        String vin = data.getStringExtra("vin");
                        if (mVinLength == 99) {
                            etVin.setText(vin);
                        } else {
                            // Same trimming rule as the engine number: "LSV1234567" with
                            // mVinLength 4 gives "4567", and a length longer than the string keeps
                            // it whole.
                            if ((vin.length() - mVinLength >= 0) && (vin.length() - mVinLength < vin.length())) {
                                etVin.setText(vin.substring(vin.length() - mVinLength, vin.length()));
                            } else {
                                etVin.setText(vin);
                            }
                        }
                        rlVin.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    private void setLicenseAreaPos(String target) {
        // The first area whose short name matches is selected. If none matches, the presenter's
        // current position is left as it was.
        for (int i = 0; i < mIPresenter.getLicenseAreas().size(); i++) {
            if (mIPresenter.getLicenseAreas().get(i).getShortName().equals(target)) {
                mIPresenter.setCurrentLicenseAreaPos(i);
                break;
            }
        }
    }

    private void umengStat(String value) {
        // The shared mUMengMap is cleared first so that each "Add_cars" event carries only a
        // single Action entry.
        mUMengMap.clear();
        mUMengMap.put("Action", value);
        MobclickAgent.onEvent(getContext(), "Add_cars", mUMengMap);
    }

    @Override
    public void confirmClick() {
        // Storing the flag means later taps on the scan button go straight to the permission
        // request without this dialog.
        SharedPreferencesUtils.setPermissionCameraFlag(getHoldingActivity(),true);
        requestPermission();
    }

    @Override
    public void dismissClick() {
        // Dismissing is treated the same as confirming: the flag is stored and permission is still
        // requested.
        SharedPreferencesUtils.setPermissionCameraFlag(getHoldingActivity(),true);
        requestPermission();
    }
}
