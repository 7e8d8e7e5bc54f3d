/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name, gender, birthday,
 * city, licence apply date, licence number and bound phone, all read from the User held by
 * mAutoApplication.mSession. Each row's click opens another screen with startActivityForResult, or
 * a menu or date dialog. onActivityResult dispatches on the request code to upload an avatar, call
 * updateUserInfo, or copy a returned value into the view and the session User. Server-side edits
 * of gender, city, birthday and apply date report back through mHandler, which writes the value to
 * the view and the session. After most changes isUserInfoComplete decides whether the top tip can
 * be hidden, and a persisted flag keeps it hidden once every field was filled.
 */
package com.sohu.auto.helpernew.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.helpernew.utils.SystemUtils;
import com.sohu.auto.helpernew.widget.DialogForTwoMenu;
import com.umeng.analytics.MobclickAgent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class UserInfoActivity extends BActivity {

    private ImageView mHeadImageView;
    private RelativeLayout mHeadLayout;

    private RelativeLayout mNameLayout;
    private TextView mNameTextView;

    private RelativeLayout mGenderLayout;
    private TextView mGenderTextView;

    private RelativeLayout mBirthdayLayout;
    private TextView mBirthdayTextView;

    private RelativeLayout mRealnameLayout;
    private TextView mRealnameTextView;

    private RelativeLayout mCityLayout;
    private TextView mCityTextView;

    private RelativeLayout mLicenceApplyTimeLayout;
    private TextView mLicenceApplyTimeTextView;

    private RelativeLayout mLicenceNumberLayout;
    private TextView mLicenceNumberTextView;

    private RelativeLayout bindPhoneReLayout;
    private TextView bindPhoneTxt;
    private TextView phoneNumTxt;
    private TextView changePhoneTxt;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * must stay distinct from the others, including the phone codes 100 and 101 below.
     */
    private static final int REQUEST_PHOTOS_SELECT = 1;
    private static final int REQUEST_CAMERA_SELECT = 2;
    /**
     * 编辑头像
     */
    private static final int REQUEST_IMAGE_EDITOR = 3;
    private static final int REQUEST_NAME_EDITOR = 4;
    private static final int REQUEST_REALNAME_EDITOR = 5;
    private static final int REQUEST_GENDER_EDITOR = 6;
    private static final int REQUEST_CITY_EDITOR = 7;
    private static final int REQUEST_LICENCE_NUMBER = 8;
    private ImageLoader mImageLoader;

    /**
     * Timestamp base name of the photo the camera writes; set in takePhoto and read back in
     * onActivityResult to rebuild the file path, so it is saved and restored across recreation.
     */
    private String mCameraPicNameString;

    private static final int REQUEST_CODE_BIND_PHONE = 100;
    private static final int REQUEST_CODE_CHANGE_PHONE = 101;

    private RelativeLayout rlTopTips;
    private ImageView ivCloseTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may run while this activity is destroyed and recreated; restoring the
        // name lets the REQUEST_CAMERA_SELECT branch find the picture file again.
        if (savedInstanceState != null) {
            mCameraPicNameString = savedInstanceState.getString("cameraPicName");
        }

        setContentView(R.layout.activity_my_info_new);

        // init must run after setContentView, since every view it looks up comes from that layout.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPicName", mCameraPicNameString);
    }

    private void init() {
        // The ImageLoader singleton gets a default configuration here, before setUserImage
        // displays anything through it.
        mImageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).build();
        mImageLoader.init(configuration);

        rlTopTips = (RelativeLayout) findViewById(R.id.rl_my_info_activity_tips);
        ivCloseTips = (ImageView) findViewById(R.id.iv_my_info_activity_close);

        mHeadLayout = (RelativeLayout) findViewById(R.id.headLayout);
        mHeadImageView = (ImageView) findViewById(R.id.headImageView);

        mNameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
        mNameTextView = (TextView) findViewById(R.id.nameTextView);

        mRealnameLayout = (RelativeLayout) findViewById(R.id.realnameLayout);
        mRealnameTextView = (TextView) findViewById(R.id.realnameTextView);

        mGenderLayout = (RelativeLayout) findViewById(R.id.genderLayout);
        mGenderTextView = (TextView) findViewById(R.id.genderTextView);

        mBirthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
        mBirthdayTextView = (TextView) findViewById(R.id.birthdayTextView);

        mCityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
        mCityTextView = (TextView) findViewById(R.id.cityTextView);

        mLicenceApplyTimeLayout = (RelativeLayout) findViewById(R.id.licenceApplyTimeLayout);
        mLicenceApplyTimeTextView = (TextView) findViewById(R.id.licenceApplyTimeTextView);

        mLicenceNumberLayout = (RelativeLayout) findViewById(R.id.licenceNumberLayout);
        mLicenceNumberTextView = (TextView) findViewById(R.id.licenceNumberTextView);

        bindPhoneReLayout = (RelativeLayout) findViewById(R.id.relativelayout_bind_phone);
        bindPhoneTxt = (TextView) findViewById(R.id.txt_bind_phone);
        phoneNumTxt = (TextView) findViewById(R.id.txt_phone_num);
        changePhoneTxt = (TextView) findViewById(R.id.txt_bind_phone_go);

        // Order matters: views are looked up first, then setData fills them and isUserInfoComplete
        // touches rlTopTips, and only then are click listeners attached.
        setTitleBar();
        setData();
        setListener();
    }

    private void setTitleBar() {
        View actionbarView = View.inflate(this, R.layout.actionbar_back_title, null);

        // The custom action bar's back button goes through onBackPressed, so it also sets
        // RESULT_OK.
        actionbarView.findViewById(R.id.actionbar_back).setOnClickListener(v -> {
            onBackPressed();
        });

        TextView mActionbarTitleTextView = (TextView) actionbarView.findViewById(R.id.actionbar_title);
        mActionbarTitleTextView.setText("我的信息");

        ActionbarUtils.setUpActionBar(this);
        ActionbarUtils.initActionBarContent(this, actionbarView);
    }

    private void setData() {
        // Runs from init and again from every onResume, so on first start the views are filled
        // twice.
        isUserInfoComplete();

        User user = mAutoApplication.mSession.getUser();
        getHeadImage();

        String name = user.nickName;
        // Names longer than 13 characters are cut to their first 10 plus '...': a 14-character
        // name shows as 13 characters, while names of 13 or fewer are shown whole.
        if (name != null && name.length() > 13) {
            name = name.substring(0, 10) + "...";
        }

        mNameTextView.setText(name);
        // Blanking every optional field before the checks below means a value missing from the
        // session shows empty after a resume instead of keeping its old text.
        mRealnameTextView.setText("");
        mGenderTextView.setText("");
        mBirthdayTextView.setText("");
        mCityTextView.setText("");
        mLicenceApplyTimeTextView.setText("");
        mLicenceNumberTextView.setText("");

        if (StringUtils.isNotEmpty(user.realName)) {
            mRealnameTextView.setText(user.realName);
        }

        // gender is a nullable Integer: 1 shows male, 0 female, and null or any other value leaves
        // the field blank.
        if (user.gender != null && 1 == user.gender) {
            mGenderTextView.setText("男");
        } else if (user.gender != null && user.gender == 0) {
            mGenderTextView.setText("女");
        }

        if (StringUtils.isNotEmpty(user.birthday)) {
            mBirthdayTextView.setText(user.birthday);
        }

        if (StringUtils.isNotEmpty(user.location)) {
            mCityTextView.setText(user.location);
        }

        if (StringUtils.isNotEmpty(user.applyDate)) {
            mLicenceApplyTimeTextView.setText(user.applyDate);
        }

        if (StringUtils.isNotEmpty(user.drivingLicense)) {
            mLicenceNumberTextView.setText(user.drivingLicense);
        }

        setBindPhoneState(user);

    }

    private void setBindPhoneState(User user) {
        // A non-null mobile, even an empty one, counts as bound: the row shows the number through
        // SystemUtils.entryptPhoneNum and offers a change; otherwise it hides the number and
        // offers binding.
        if (user.mobile != null) {
            bindPhoneTxt.setText(getString(R.string.phone_num));
            phoneNumTxt.setVisibility(View.VISIBLE);
            phoneNumTxt.setText(SystemUtils.entryptPhoneNum(user.mobile));
            changePhoneTxt.setText(getString(R.string.user_info_activity_change_phone_go));
        } else {
            bindPhoneTxt.setText(getString(R.string.user_info_activity_unbind_phone));
            phoneNumTxt.setVisibility(View.GONE);
            changePhoneTxt.setText(getString(R.string.user_info_activity_bind_phone_go));
        }

    }

    private void setListener() {
        // Closing the tip only hides it; isUserInfoComplete never makes it visible again, so it
        // stays gone while this view lives.
        ivCloseTips.setOnClickListener(v -> rlTopTips.setVisibility(View.GONE));
        mHeadLayout.setOnClickListener(v -> showMenuDialog());

        // Each editor's result returns through onActivityResult under the request code given here.
        mNameLayout.setOnClickListener(v -> IntentUtils.IntentRightToLeft(UserInfoActivity.this,
                EditNameActivity.class, REQUEST_NAME_EDITOR, null));

        mRealnameLayout.setOnClickListener(v -> {
            IntentUtils.IntentRightToLeft(UserInfoActivity.this, EditRealnameActivity.class, REQUEST_REALNAME_EDITOR,
                    null);
        });

        // Gender, birthday and apply date are edited in dialogs on this screen and saved through
        // updateUserInfo rather than in another activity.
        mGenderLayout.setOnClickListener(v -> showSexMenuDialog());

        // The type argument picks the field in OnDateSelectListener: 2 is birthday, 1 is licence
        // apply date.
        mBirthdayLayout.setOnClickListener(v -> showDateTimeDialog(2));

        mCityLayout.setOnClickListener(v -> {
            Intent i = new Intent(UserInfoActivity.this, LocationActivity.class);
            // LocationActivity's result carries the city in a nested bundle, read in the
            // REQUEST_CITY_EDITOR branch.
            startActivityForResult(i, REQUEST_CITY_EDITOR);
        });

        mLicenceApplyTimeLayout.setOnClickListener(v -> showDateTimeDialog(1));

        mLicenceNumberLayout.setOnClickListener(v -> {
            IntentUtils.IntentRightToLeft(UserInfoActivity.this, EditDriverLicenseActivity.class,
                    REQUEST_LICENCE_NUMBER, null);
        });

        bindPhoneReLayout.setOnClickListener(v -> {

            // The choice is made at click time from the session's mobile, so a number bound
            // meanwhile leads to the change screen; each path logs its own analytics event, and
            // both results land in one branch of onActivityResult.
            if (mAutoApplication.mSession.getUser().mobile == null) {
                MobclickAgent.onEvent(mContext, "WZ_Mine_BindPhone");
                IntentUtils.IntentRightToLeft(UserInfoActivity.this, NBindPhoneActivity.class, REQUEST_CODE_BIND_PHONE,
                        null);

            } else {
                MobclickAgent.onEvent(mContext, "WZ_Mine_ChangePhone");
                IntentUtils.IntentRightToLeft(UserInfoActivity.this, ChangePhoneActivity.class,
                        REQUEST_CODE_CHANGE_PHONE, null);

            }

        });
    }

    private void showMenuDialog() {
        DialogForTwoMenu menus = new DialogForTwoMenu(this);
        menus.setFirstMenuText("拍照");
        // The camera choice starts takePhoto; the gallery choice asks any app that returns content
        // for an image, answered under REQUEST_PHOTOS_SELECT.
        menus.setFirstMenuClick(v -> {
            takePhoto();

        });
        menus.setSecondMenuText("从相册选取");
        menus.setSecondMenuClick(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*"); // 从所有图片中进行选择
            startActivityForResult(intent, REQUEST_PHOTOS_SELECT);
        });
        menus.show();
        // After show(), the dialog window's width is widened to the full display width so the menu
        // spans the screen.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = menus.getWindow().getAttributes();
        lp.width = display.getWidth();
        menus.getWindow().setAttributes(lp);
    }

    private void takePhoto() {
        try {
            // The pattern yields year through second separated by hyphens, so two photos taken in
            // the same second would share one file name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            mCameraPicNameString = simpleDateFormat.format(new Date());
            // createDir returns null when there is no SD card or its setup throws; then no camera
            // intent is sent.
            String picPathString = createDir();
            if (picPathString != null) {
                File picFile = new File(picPathString, mCameraPicNameString + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android 7 on the camera gets a content Uri of the app's FileProvider, with
                // leave to write to it.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriFromFile(this, picFile));
                Log.e("UserInfoActivity", "uri " + Uri.fromFile(picFile));
                startActivityForResult(intent, REQUEST_CAMERA_SELECT);
            }

        } catch (ActivityNotFoundException e) {
            /** 工具类，用于全局提示 */
            HandlerToastUI.getHandlerToastUI(this, "R.string.photoPickerNotFoundText");
        }
    }

    private String createDir() {
        // Null stays the result when the SD card check fails or any exception is caught, so
        // callers must check for it.
        String imageCacheDirectory = null;
        try {
            if (!ToolUtil.checkSDCard()) {
                HandlerToastUI.getHandlerToastUI(getApplicationContext(), "请插入SD卡");
            } else {
                imageCacheDirectory = ToolUtil.getDriverHelperDataPath() + "/cache/" + "headImage";
                File file = new File(imageCacheDirectory);
                // An existing directory is reused, so photos from earlier takes stay in the same
                // folder.
                if (!file.exists()) {
                    file.mkdirs();
                }
                Log.e("lq", imageCacheDirectory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageCacheDirectory;
    }

    private void showSexMenuDialog() {
        DialogForTwoMenu menus = new DialogForTwoMenu(this);
        menus.setFirstMenuText("男");
        // The menus send the codes as strings, "1" for male and "0" for female; mHandler case 5
        // compares against the same literals before parsing them into the session's gender.
        menus.setFirstMenuClick(v -> updateUserInfo(AccountNetwork.UPDATE_GENDER, "1"));
        menus.setSecondMenuText("女");
        menus.setSecondMenuClick(v -> updateUserInfo(AccountNetwork.UPDATE_GENDER, "0"));
        menus.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = menus.getWindow().getAttributes();
        lp.width = display.getWidth();
        menus.getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored entirely.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PHOTOS_SELECT: {
                    // The gallery result's content Uri is handed on as a string to
                    // EditHeadImageActivity, tagged as a gallery image; the edited bytes come back
                    // under REQUEST_IMAGE_EDITOR.
                    Uri uri = data.getData();

                    Bundle bundle = new Bundle();
                    bundle.putString("bitmapUri", uri.toString());
                    bundle.putInt("type", EditHeadImageActivity.IMAGE_TYPE_GALLERY);

                    IntentUtils.IntentRightToLeft(UserInfoActivity.this, EditHeadImageActivity.class,
                            REQUEST_IMAGE_EDITOR, bundle);
                    break;
                }
                case REQUEST_CAMERA_SELECT: {
                    // The camera result carries no Uri here, so the path is rebuilt from createDir
                    // and the saved mCameraPicNameString, the same pair takePhoto used, and passed
                    // on as a file Uri.
                    Uri uri = Uri.fromFile(new File(createDir(), mCameraPicNameString + ".jpg"));
                    Bundle bundle = new Bundle();
                    bundle.putString("bitmapUri", uri.toString());
                    bundle.putInt("type", EditHeadImageActivity.IMAGE_TYPE_CAMERA);
                    IntentUtils.IntentRightToLeft(UserInfoActivity.this, EditHeadImageActivity.class,
                            REQUEST_IMAGE_EDITOR, bundle);
                    break;
                }
                case REQUEST_IMAGE_EDITOR: {

                    // The editor's result holds the edited image as bytes under bitmapByte, which
                    // go straight to the avatar upload.
                    byte[] bitmapByte = data.getByteArrayExtra("bitmapByte");
                    uploadHeadImage(bitmapByte);
                    break;

                }
                case REQUEST_NAME_EDITOR: {
                    // The same 13/10 truncation as setData keeps the display consistent.
                    String name = data.getStringExtra("name");
                    if (name != null && name.length() > 13) {
                        name = name.substring(0, 10) + "...";
                    }
                    mNameTextView.setText(name);
                    if (mAutoApplication.mSession.getUser() != null) {
                        // The full returned name, not the truncated display text, is what goes
                        // into the session nickName.
                        mAutoApplication.mSession.getUser().nickName = data.getStringExtra("name");
                        isUserInfoComplete();
                    }
                    break;
                }

                case REQUEST_REALNAME_EDITOR: {
                    // Real name and licence number are only copied into the session User here,
                    // with no server call, and completeness is then rechecked.
                    String realname = data.getStringExtra("realname");
                    mRealnameTextView.setText(realname);
                    if (mAutoApplication.mSession.getUser() != null) {
                        mAutoApplication.mSession.getUser().realName = realname;
                        isUserInfoComplete();
                    }
                    break;
                }
                case REQUEST_CITY_EDITOR: {
                    // Unlike the text editors, the city isn't written locally yet: updateUserInfo
                    // sends it, and the view changes only on success via mHandler.
                    Bundle bundle = data.getBundleExtra("bundle");
                    String name = bundle.getString("cityName");
                    updateUserInfo(AccountNetwork.UPDATE_CITY, name);
                    break;
                }
                case REQUEST_LICENCE_NUMBER: {
                    String licenceNumber = data.getStringExtra("licenceNumber");
                    mLicenceNumberTextView.setText(licenceNumber);
                    if (mAutoApplication.mSession.getUser() != null) {
                        mAutoApplication.mSession.getUser().drivingLicense = licenceNumber;
                        isUserInfoComplete();
                    }
                    break;
                }

                // The User is read again from Session.getInstance so the newly bound or changed
                // mobile is shown.
                case REQUEST_CODE_BIND_PHONE:
                case REQUEST_CODE_CHANGE_PHONE:

                    setBindPhoneState(Session.getInstance(this).getUser());
                    isUserInfoComplete();
                    break;

            }
        }
    }

    private void uploadHeadImage(byte[] bitmapByte) {
        // The bytes are sent as one typed body with an image/jpg mime type; concatenating with an
        // empty string turns the auth token into a String.
        TypedInput imageFile = new TypedByteArray("image/jpg", bitmapByte);
        AccountNetwork.AccountSecureService accountSecureServiceInstance = AccountNetwork
                .getAccountSecureServiceInstance(mAutoApplication.mSession);
        accountSecureServiceInstance.uploadAvatar(
                "" + mAutoApplication.mSession.getHelperToken().getAuthToken(), imageFile, new Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject t, Response response) {
                        // On success the returned figure_url is stored in the session User and the
                        // avatar reloads from that URL; a failure keeps the old avatar and shows a
                        // toast.
                        User user = mAutoApplication.mSession.getUser();
                        user.figureUrl = t.getString("figure_url");
                        mAutoApplication.mSession.setUser(user);
                        setUserImage(user);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        HandlerToastUI.getHandlerToastUI(getApplicationContext(),
                                getString(R.string.toast_image_upload_failed));
                    };
                });
    }

    private void setUserImage(User user) {
        // CircleBitmapDisplayer draws the loaded bitmap as a circle; a null figureUrl is handled
        // by getHeadImage before this is reached.
        CircleBitmapDisplayer circleBitmapDisplayer = new CircleBitmapDisplayer();
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().displayer(circleBitmapDisplayer)
                .build();
        mImageLoader.displayImage(user.figureUrl, mHeadImageView, mDisplayImageOptions);
    }

    private void getHeadImage() {
        User user = mAutoApplication.mSession.getUser();
        // Without a figure URL a bundled placeholder drawable is shown instead of a network load.
        if (user.figureUrl != null) {
            setUserImage(user);
        } else {
            mHeadImageView.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.btn_individual_center_new_unlogin));
        }

    }

    /**
     * userStatus: 4 gender, 5 location, 6 birthday, 7 licence apply date
     */
    private void updateUserInfo(final int userStatus, final String name) {
        // Each call sends one field: the map gets a single key chosen by userStatus, so
        // UPDATE_CITY with a city name becomes {location: name}.
        Map<String, Object> params = new HashMap<String, Object>();
        switch (userStatus) {
            case AccountNetwork.UPDATE_GENDER:
                params.put("gender", name);
                break;
            case AccountNetwork.UPDATE_CITY:
                params.put("location", name);
                break;
            case AccountNetwork.UPDATE_BIRTHDAY:
                params.put("birthday", name);
                break;
            case AccountNetwork.UPDATE_LICENCE_APPLY_TIME:
                params.put("apply_date", name);
                break;
            default:
                break;
        }

        AccountNetwork.AccountSecureService accountSecureServiceInstance = AccountNetwork
                .getAccountSecureServiceInstance(mAutoApplication.mSession);
        accountSecureServiceInstance.changeUserInfo(mAutoApplication.mSession.getHelperToken().getAuthToken(), params,
                new Callback<Object>() {

                    @Override
                    public void success(Object result, Response response) {
                        // This check runs before mHandler writes the value into the session, so it
                        // sees the old field; the handler runs isUserInfoComplete again after the
                        // write.
                        isUserInfoComplete();
                        switch (userStatus) {
                            case AccountNetwork.UPDATE_GENDER:
                                // Message codes differ from the AccountNetwork constants: gender
                                // 5, city 3, birthday 2, apply date 4, matching mHandler's cases.
                                mHandler.sendMessage(mHandler.obtainMessage(5, name));
                                break;
                            case AccountNetwork.UPDATE_CITY:
                                mHandler.sendMessage(mHandler.obtainMessage(3, name));
                                break;
                            case AccountNetwork.UPDATE_BIRTHDAY:
                                mHandler.sendMessage(mHandler.obtainMessage(2, name));
                                break;
                            case AccountNetwork.UPDATE_LICENCE_APPLY_TIME:
                                mHandler.sendMessage(mHandler.obtainMessage(4, name));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        HandlerToastUI.getHandlerToastUI(getApplicationContext(),
                                getString(R.string.toast_change_user_info_failed));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whether or not anything was edited.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Holds the persisted completeness flag as last read by isUserInfoComplete.
     */
    private boolean isUserInfoComplete;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refilling on each resume shows values other screens wrote into the session, such as a
        // newly bound phone.
        setData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String sexString = null;

            switch (msg.what) {
                case 1:
                    // Code 1 only reloads the avatar from the session's figure URL.
                    getHeadImage();
                    break;
                case 2:
                    String dateString = (String) msg.obj;
                    mBirthdayTextView.setText(dateString);

                    // The session User is null-checked before the write, while the view is updated
                    // either way.
                    if (mAutoApplication.mSession.getUser() != null) {
                        mAutoApplication.mSession.getUser().birthday = dateString;
                    }
                    break;
                case 3:
                    String cityName = (String) msg.obj;
                    mCityTextView.setText(cityName);
                    if (mAutoApplication.mSession.getUser() != null) {
                        mAutoApplication.mSession.getUser().location = cityName;
                    }
                    break;
                case 4:
                    String applyDate = (String) msg.obj;
                    mLicenceApplyTimeTextView.setText(applyDate);
                    if (mAutoApplication.mSession.getUser() != null) {
                        mAutoApplication.mSession.getUser().applyDate = applyDate;
                    }
                    break;
                case 5:
                    sexString = (String) msg.obj;
                    // An empty value changes nothing; an unknown code is logged and break leaves
                    // the switch early, skipping the session write but not the completeness check
                    // below.
                    if (!TextUtils.isEmpty(sexString)) {
                        if (sexString == "1") {
                            mGenderTextView.setText("男");
                        } else if (sexString == "0") {
                            mGenderTextView.setText("女");
                        } else {
                            Log.e("UserInfoActivity", "性别code值错误Code:" + sexString);
                            break;
                        }
                        mAutoApplication.mSession.getUser().gender = Integer.parseInt(sexString);
                    }
                    break;
                default:
                    break;
            }

            isUserInfoComplete();
            // Returning false lets the Handler go on to its own handleMessage as well.
            return false;
        }
    });

    private void showDateTimeDialog(Integer type) {

        // The picker opens on today's date, whatever value is stored for the field.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog;
        mDatePickerDialog = DatePickerDialog.newInstance(new OnDateSelectListener(type), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    class OnDateSelectListener implements DatePickerDialog.OnDateSetListener {
        /**
         * 1 selects licence apply date and 2 birthday; any other value makes onDateSet do nothing.
         */
        int type;

        public OnDateSelectListener(int type) {
            super();
            this.type = type;
        }

        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int day) {
            // month is zero-based, hence the +1: month 4 and day 7 give "-5-7", later reformatted
            // with leading zeros to "-05-07".
            String time = year + "-" + (month + 1) + "-" + day;

            long timeLong = 0L;

            // A date later than now is clamped to the current time, so neither field can be saved
            // as a future day.
            if (SystemUtils.getDateLong("yyyy-MM-dd", time) > System.currentTimeMillis()) {
                timeLong = System.currentTimeMillis();
            } else {
                timeLong = SystemUtils.getDateLong("yyyy-MM-dd", time);
            }

            // Formatting the millis back normalises the string, and a clamped value becomes
            // today's date.
            time = SystemUtils.getDateString("yyyy-MM-dd", timeLong);

            if (this.type == 1) {
                updateUserInfo(AccountNetwork.UPDATE_LICENCE_APPLY_TIME, time);
            } else if (this.type == 2) {
                updateUserInfo(AccountNetwork.UPDATE_BIRTHDAY, time);
            }
        }

    }

    private void isUserInfoComplete() {
        // Once the flag is stored true the fields aren't checked again, so the tip stays hidden
        // even if a field is later cleared.
        isUserInfoComplete = SharedPreferenceHelper.getInstance(mContext).getBoolean("spIsUserInfoComplete",
                false);

        if (isUserInfoComplete) {
            rlTopTips.setVisibility(View.GONE);
        } else {
            boolean completeFlag = false;
            User user = Session.getInstance(this).getUser();

            // Nine fields count: avatar URL, mobile, nickname, real name and licence number must
            // be non-empty, while gender, birthday, location and apply date only need to be
            // non-null, so an empty birthday string passes.
            completeFlag = (!TextUtils.isEmpty(user.figureUrl)) && (!TextUtils.isEmpty(user.mobile))
                    && (!TextUtils.isEmpty(user.nickName)) && (!TextUtils.isEmpty(user.realName)) && (user.gender != null)
                    && (user.birthday != null) && (user.location != null) && (user.applyDate != null)
                    && (!TextUtils.isEmpty(user.drivingLicense));

            // Only hiding happens here; when the profile is incomplete the tip's visibility is
            // left as it was.
            if (completeFlag) {
                SharedPreferenceHelper.getInstance(mContext).save("spIsUserInfoComplete", true);

                rlTopTips.setVisibility(View.GONE);
            }
        }
    }
}
