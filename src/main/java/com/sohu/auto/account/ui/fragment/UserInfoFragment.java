/*
 * Lets the signed-in user edit their profile: avatar, nickname, gender, birthday and city, plus
 * WeChat binding. Edits are collected in mEditedUser and sent through the presenter. The presenter
 * must be set with setPresenter before onInitView runs, because onInitView calls it right away;
 * results come back through updateUser, updateWeChatInfo, showTips and the loading callbacks. The
 * toolbar's right-hand save text works as an unsaved-changes flag: each edit shows it, updateUser
 * hides it, and toBack reads it before leaving. An avatar change chains camera or gallery, then
 * the head-image editor, then an upload, all through onActivityResult.
 */
package com.sohu.auto.account.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.account.R;
import com.sohu.auto.account.contract.UserInfoContract;
import com.sohu.auto.account.editimage.EditHeadImageActivity;
import com.sohu.auto.account.event.WeChatNameEvent;
import com.sohu.auto.account.ui.listener.OnTextChangeListener;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.WeChatManager;
import com.sohu.auto.base.utils.permission.PermissionManager;
import com.sohu.auto.base.widget.ModifyDialog;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.base.widget.dialog.PermissionDialogFragment;
import com.sohu.auto.base.widget.galleryselector.ImageSelectorActivity;

import java.io.File;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseFragment implements UserInfoContract.IView,
    PermissionDialogFragment.ClickListener {

  /**
   * Request codes dispatched by onActivityResult. REQUEST_IMAGE_EDITOR follows either photo
   * source, so one picture passes through two requests.
   */
  public static final int REQUEST_PHOTOS_SELECT = 1;
  public static final int REQUEST_CAMERA_SELECT = 2;
  public static final int REQUEST_IMAGE_EDITOR = 3;
  public static final int REQUEST_CITY_EDITOR = 4;

  ImageView civAvatar;
  EditText etNickName;
  private TextView tvMobile;
  private TextView tvWeChatName;
  TextView tvGender;
  TextView tvBirthday;
  TextView tvCity;
  RelativeLayout rlBirthday;

  /**
   * Fires on any text change, including setText from updateUser, which is why updateUser hides the
   * save text again after filling the fields.
   */
  private OnTextChangeListener mOnTextChangeListener = new OnTextChangeListener() {
    @Override
    public void onChange(CharSequence s, int start, int before, int count) {
      mEditedUser.nickName = etNickName.getText().toString();
      toolBar.showRightTx();
    }
  };

  private BaseMaterialDesignDialog mSaveAlertDialog;
  SHAutoActionbar toolBar;
  private UserInfoContract.IPresenter mIPresenter;
  private User mEditedUser;
  private File mAvatarFile;
  /**
   * Set to today when the date dialog opens; changeDate then stores month as 1-based.
   */
  private int year, month, day;
  private ModifyDialog modifyDialog;

  private PermissionDialogFragment rationaleDialog;

  /**
   * Camera capture needs both entries granted; requestPermission checks for a granted list of size
   * 2.
   */
  private static final String[] PERMISSIONS_CAMERA = {
          Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final String[] PERMISSIONS_GALLERY = {
          Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private RelativeLayout rlBindWeChat;

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_user_info;
  }

  @Override
  protected void onInitView() {
    modifyDialog = new ModifyDialog(getActivity());
    mSaveAlertDialog=new BaseMaterialDesignDialog(getActivity());
    // Edits go into the object returned by clone() rather than the Session user, and that object
    // is what saveInfo and toBack send.
    mEditedUser = Session.getInstance().getUser().clone();
    // Shown only before a camera request whose flag is not yet stored; confirmClick and
    // dismissClick both store the flag and then request.
    rationaleDialog = PermissionDialogFragment.getInstance(PermissionDialogFragment.Type.TYPE_REQUEST_CAMERA, this);

    // findView must run first, because bindListener attaches listeners to the views it assigns.
    findView();
    bindListener();

    mIPresenter.getWeChatInfo();
    mIPresenter.start();
  }

  private void bindListener() {

    findViewById(R.id.rl_setting_account_info_avatar).setOnClickListener(view -> changeAvatar());
    findViewById(R.id.rl_setting_account_info_gender).setOnClickListener(view -> changeGender());
    findViewById(R.id.rl_setting_account_info_city).setOnClickListener(view -> changeCity());
    rlBindWeChat.setOnClickListener(view -> bindWeChat());
    etNickName.addTextChangedListener(mOnTextChangeListener);
    etNickName.setOnClickListener(view -> startEditNick());
    rlBirthday.setOnClickListener(view -> showDateTimeDialog());

    toolBar.setListener(event -> {
      if(event == SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK) {
        saveInfo();
      }else if(event == SHAutoActionbar.ActionBarEvent.LEFT_IMG_CLICK) {
        toBack();
      }
    });
  }

  private void findView() {
    civAvatar = (ImageView) findViewById(R.id.civ_setting_account_info_avatar);
    etNickName = (EditText) findViewById(R.id.et_setting_account_nickName);
    tvMobile = (TextView) findViewById(R.id.tv_setting_account_info_mobile);
    rlBindWeChat = (RelativeLayout) findViewById(R.id.rl_setting_account_info_WeChat);
    tvWeChatName = (TextView) findViewById(R.id.tv_setting_account_info_WeChat);
    tvGender = (TextView) findViewById(R.id.tv_setting_account_info_gender);
    tvBirthday = (TextView) findViewById(R.id.tv_setting_account_info_birthday);
    tvCity = (TextView) findViewById(R.id.tv_setting_account_info_city);
    rlBirthday = (RelativeLayout) findViewById(R.id.rl_setting_account_info_birthday);
    toolBar = (SHAutoActionbar) findViewById(R.id.toolbar);
    toolBar.setRightTx(getString(R.string.user_info_fragment_text_save));
    // Back presses are routed to the listener set in bindListener, which calls toBack instead of
    // closing directly.
    toolBar.setInterruptBackEvent(true);
  }

  @Override
  public void updateWeChatInfo(String wxName) {
    tvWeChatName.setText(wxName);
    tvWeChatName.postInvalidate();
    // Once a name is shown, the bind row stops responding to taps.
    rlBindWeChat.setClickable(false);
  }

  @Override
  public void updateUser(User user) {
    if (!TextUtils.isEmpty(user.figureUrl)) {
      ImageLoadUtils.loadCircle(getHoldingActivity(), R.drawable.v_account_head_picture,
              user.figureUrl, civAvatar);
    } else {
      ImageLoadUtils.loadLocalSvg(R.drawable.v_account_head_picture, civAvatar);
    }
    if (user.nickName != null) {
      // Longer names are cut to their first 10 characters, so a 12-character name shows 10. A null
      // name leaves the field empty and shows a hint.
      etNickName.setText(
          user.nickName.length() > 10 ? user.nickName.substring(0, 10) : user.nickName);
    } else {
      etNickName.setHint(R.string.name_null_string);
    }
    tvMobile.setText(user.mobile);
    // Only 1 shows as male; every other value, 0 included, shows female.
    tvGender.setText(user.gender == 1 ? getString(R.string.user_info_fragment_text_gender_male)
        : getString(R.string.user_info_fragment_text_gender_female));
    if (!StringUtils.isEmpty(user.birthday)) {
      tvBirthday.setText(user.birthday);
    }
    if (!StringUtils.isEmpty(user.location)) {
      tvCity.setText(user.location);
    }

    // Called last so that the save text shown by the text watcher during setText above ends up
    // hidden.
    toolBar.hideRightTx();
  }

  @Override
  public void showTips(String tips) {
    ToastUtils.show(mActivity, tips);
  }

  @Override
  public void startLoad() {
    startLoading();
  }

  @Override
  public void stopLoad() {
    stopLoading();
  }

  public void toBack() {
    // A visible save text means unsaved edits; with none, the activity just finishes.
    if(toolBar.getRightTxVisibility() == View.VISIBLE) {
      // With too short a nickname, checkNickAvailable has already shown a toast and nothing else
      // happens, so the user stays on the page.
      if(!checkNickAvailable()){
      mSaveAlertDialog.withContentMessage(getString(R.string.user_info_fragment_dialog_back_content))
          .withCancelButtonText(getString(R.string.user_info_fragment_dialog_back_negative))
          .onCancelClick(v -> {
            mSaveAlertDialog.dismiss();
            getHoldingActivity().finish();
          })
          .withOKButtonText(getString(R.string.user_info_fragment_dialog_back_positive))
          .onOkClick(v->{
            // Offline, the save is skipped: a toast is shown and the activity finishes without the
            // edits. Online, the update is sent and the page stays open.
            if(!DeviceInfo.isNetworkAvailable(getContext())){
              ToastUtils.show(getContext().getApplicationContext(),
                      getString(R.string.toast_network_not_enable));
              mSaveAlertDialog.dismiss();
              getHoldingActivity().finish();
            }else{
              etNickName.setCursorVisible(false);
              mIPresenter.updateUserInfo(mEditedUser);
              mSaveAlertDialog.dismiss();
            }
          })
          .show();
      }
    }else {
      getHoldingActivity().finish();
    }

  }

  public void changeAvatar() {
    modifyDialog.withButton1Text(getString(R.string.user_info_fragment_dialog_modify_by_take))
        .onButton1Click(view -> checkAndSelectPhoto(false))
        .withButton2Text(getString(R.string.user_info_fragment_dialog_modify_by_choose))
        .onButton2Click(view -> checkAndSelectPhoto(true))
        .show();
  }

  private void checkAndSelectPhoto(boolean isFromGallery) {

    // Gallery requests go straight to the permission request. Camera requests first show the
    // rationale dialog unless its flag has been stored.
    if (isFromGallery || SharedPreferencesUtils.getPermissionCameraFlag(getHoldingActivity())) {
      requestPermission(isFromGallery);
    } else {
      if (!rationaleDialog.isAdded()) {
        rationaleDialog.show(getChildFragmentManager(), "permission");
      }
    }
    // Runs in every branch, including while the rationale dialog is showing.
    modifyDialog.dismiss();
  }

  private void requestPermission(boolean isFromGallery) {
    PermissionManager.getInstance().with(this)
            .permissions(isFromGallery ? PERMISSIONS_GALLERY : PERMISSIONS_CAMERA)
            .onGranted(grantedList -> {
              if (isFromGallery) {
                // Gallery asks for one permission, so any granted entry is enough. Camera goes
                // ahead only when both of its two permissions were granted.
                if (!grantedList.isEmpty()) {
                  selectPhoto(true);
                }
              } else {

                if (grantedList.size() == 2) {
                  selectPhoto(false);
                }
              }
            }).onDenied(deniedList -> {
      // Builds a toast from a prefix for the photo source plus one word for each permission found
      // in deniedList.
      if (!deniedList.isEmpty()) {
        StringBuilder tips = new StringBuilder();
        if (isFromGallery) {
        tips.append("访问相册");
        }
        else tips.append("拍照");
        tips.append("需要访问")
            .append(deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? " 存储 " : "")
            .append(deniedList.contains(Manifest.permission.CAMERA) ? " 照相机 " : "")
            .append("权限");
        ToastUtils.show(getHoldingActivity(), tips.toString());
      }
    }).start();
  }

  private void selectPhoto(boolean isFromGallery) {
    if (isFromGallery) {
      getImageFromGallery();
    } else {
      getImageFromCamera();
    }
    modifyDialog.dismiss();
  }

  public void changeGender() {
    modifyDialog.withButton1Text(getString(R.string.user_info_fragment_text_gender_male))
        .onButton1Click(view -> changeToGender(false))
        .withButton2Text(getString(R.string.user_info_fragment_text_gender_female))
        .onButton2Click(view -> changeToGender(true))
        .show();
  }

  private void changeToGender(boolean isMale) {
    modifyDialog.dismiss();
    tvGender.setText(isMale ? getString(R.string.user_info_fragment_text_gender_female)
        : getString(R.string.user_info_fragment_text_gender_male));
    // Stores 1 for male and 0 for female, the same coding that updateUser displays.
    mEditedUser.gender = isMale ? 0 : 1;
    toolBar.showRightTx();
  }

  public void startEditNick() {

    // Turns back on the cursor that changeNameFinish, saveInfo and toBack hide, then moves the
    // caret to the end of the current text.
    etNickName.setFocusable(true);
    etNickName.setCursorVisible(true);
    Editable editable = etNickName.getText();
    Selection.setSelection(editable, etNickName.getText().toString().length());
    // Set again on every tap, replacing the previous editor-action listener.
    etNickName.setOnEditorActionListener((v, actionId, event) -> changeNameFinish(v, actionId));
  }

  private boolean changeNameFinish(TextView v, int actionId) {
    boolean result = false;
    // Only the Done action is consumed; other actions return false and keep their default
    // handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      etNickName.setCursorVisible(false);
      InputMethodManager imm = (InputMethodManager) v.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm.isActive()) {
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
      }
      result = true;
    }
    return result;

  }

  private void bindWeChat() {
    // The bound name arrives later as a WeChatNameEvent, handled by onWeChatNameEvent.
    WeChatManager.getInstance(getHoldingActivity().getApplicationContext()).bindToWX();
  }

  public void changeCity() {
    // The result comes back to onActivityResult as REQUEST_CITY_EDITOR, with a cityName extra.
    RouterManager.getInstance()
            .createUri("/app/selectCity")
            .addParams("from", "1")
            .buildByUriForResult(getHoldingActivity(), REQUEST_CITY_EDITOR);
  }

  private void getImageFromCamera() {
    String sdCardPath = Environment.getExternalStorageDirectory() + File.separator + "images"
        + File.separator;
    mAvatarFile = new File(sdCardPath, "user_avatar.jpg");
    // A newly made directory cannot hold an old capture. Otherwise any previous capture is
    // deleted, so the file existing in setCameraPhotoResult means this capture wrote it.
    if (!mAvatarFile.getParentFile().exists()) {
      mAvatarFile.getParentFile().mkdirs();
    } else if (mAvatarFile.exists()) {
      mAvatarFile.delete();
    }

    // From Android N on, file URIs cannot be handed to another app, so a FileProvider content URI
    // is used and read access is granted.
    Uri cameraUri = getUriFromFile(mAvatarFile);

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
    startActivityForResult(intent, REQUEST_CAMERA_SELECT);
  }

  private void getImageFromGallery() {
    Intent intent = new Intent(getHoldingActivity(), ImageSelectorActivity.class);
    intent.putExtra("isSelectAvatar", true);
    startActivityForResult(intent, REQUEST_PHOTOS_SELECT);
  }

  private Uri getUriFromFile(File file) {
    Uri resultUri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The authority string must match a provider declared in the manifest, or getUriForFile
      // throws.
      resultUri = FileProvider.getUriForFile(getContext(), "com.sohu.auto.helper.fileprovider", file);
    } else {
      resultUri = Uri.fromFile(file);
    }
    return resultUri;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Canceled or failed results are ignored for every request code.
    if (Activity.RESULT_OK == resultCode) {
      switch (requestCode) {
        case REQUEST_PHOTOS_SELECT:
            setGalleryPhotoResult(data);
            break;
        case REQUEST_CAMERA_SELECT:
            setCameraPhotoResult();
            break;
        case REQUEST_IMAGE_EDITOR:
            setChangeAvatarResult(data);
            break;
        case REQUEST_CITY_EDITOR:
          setChangeCityResult(data);
          break;
        default:
            break;
      }
    }

  }

  private void setGalleryPhotoResult(Intent data) {
    if (data != null) {
          // Only a non-empty path goes on to the head-image editor; otherwise the selection is
          // dropped.
          String imgPath = data.getStringExtra("img_path");
          if (imgPath != null && !imgPath.equals("")) {
              Intent photo = new Intent(getHoldingActivity(), EditHeadImageActivity.class);
              photo.putExtra("image_path", imgPath);
              startActivityForResult(photo, REQUEST_IMAGE_EDITOR);
          }
      }
  }

  private void setCameraPhotoResult() {
      // mAvatarFile is set by getImageFromCamera before the camera launches; if the fragment was
      // recreated, it is rebuilt from the same fixed path.
      if (mAvatarFile == null) {
          mAvatarFile = new File(Environment.getExternalStorageDirectory() + File.separator
              + "images" + File.separator, "user_avatar.jpg");
      }
      if (mAvatarFile.exists()) {
          Intent intent_camera = new Intent(getHoldingActivity(), EditHeadImageActivity.class);
          intent_camera.putExtra("image_path", mAvatarFile.getPath());
          startActivityForResult(intent_camera, REQUEST_IMAGE_EDITOR);
      }
  }

  private void setChangeAvatarResult(Intent data){
    if(data != null) {
      // The editor returns the final image as bytes, which are uploaded as image/jpg with the
      // current auth token. A missing array skips the upload.
      byte[] bitmapByte = data.getByteArrayExtra("bitmapByte");
                              if (bitmapByte != null) {
                                  RequestBody requestBody = RequestBody.create(
                      MediaType.parse("image/jpg"), bitmapByte);
                                  mIPresenter.updateAvatar(
                                          Session.getInstance().getAuthToken(), requestBody);
                              }
                          }
  }

  private void setChangeCityResult(Intent data){
    String cityName = data.getStringExtra("cityName");
    // The city text and mEditedUser.location change together, and the save text marks the edit as
    // unsaved.
    tvCity.setText(cityName);
    mEditedUser.location = cityName;
    toolBar.showRightTx();
  }

  private void setChangePhoneResult(){
    mEditedUser.mobile = Session.getInstance().getUser().mobile;
  }

  private void showDateTimeDialog() {
    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);

    // The picker opens on today's date, not on the stored birthday.
    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
            (view, myYear, myMonth, dayOfMonth) -> changeDate(myYear, myMonth, dayOfMonth), year, month, day);

    // Later taps on the row reopen this same dialog instead of building a new one.
    rlBirthday.setOnClickListener(view -> datePickerDialog.show());
    datePickerDialog.show();
  }

  private void changeDate(int myYear, int myMonth, int dayOfMonth){
    year = myYear;
    // The picker's month is 0-based, so index 0 becomes 1 and prints as "01"; %02d likewise pads
    // day 7 to "07".
    month = myMonth + 1;
    day = dayOfMonth;
    String birthday = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
    tvBirthday.setText(birthday);
    mEditedUser.birthday = birthday;
    toolBar.showRightTx();
  }

  public void saveInfo() {
    // Saves only when the nickname has at least 2 characters, since the check returns true for a
    // failing name.
    if(!checkNickAvailable()) {

    mIPresenter.updateUserInfo(mEditedUser);
    etNickName.setCursorVisible(false);
      InputMethodManager imm = (InputMethodManager) getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getHoldingActivity().getWindow().getDecorView().
              getWindowToken(), 0);
    }
  }

  // Returns true (and shows a toast) when the nickname is too short to save.
  private boolean checkNickAvailable() {
    boolean result;
    // Null text skips the check and counts as acceptable; an empty or one-character name fails.
    if(etNickName.getText() != null && etNickName.getText().length() < 2) {
      ToastUtils.show(getContext(), getString(R.string.user_info_fragment_toast_nick_check_error));
      result = true;
    }else {
      result = false;
    }
    return result;
  }

  @Override
  public void confirmClick() {

    // Both rationale buttons store the flag that checkAndSelectPhoto reads, so later camera
    // requests go straight to the permission request.
    SharedPreferencesUtils.setPermissionCameraFlag(getHoldingActivity(), true);
    requestPermission(false);
  }

  @Override
  public void dismissClick() {

    SharedPreferencesUtils.setPermissionCameraFlag(getHoldingActivity(), true);
    requestPermission(false);
  }

  @Override
  public void setPresenter(UserInfoContract.IPresenter presenter) {
    mIPresenter = presenter;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // etNickName stays null if onInitView never ran, so the listener is removed only when the
    // field exists.
    if(etNickName!=null)
    etNickName.removeTextChangedListener(mOnTextChangeListener);
  }

  /**
   * Delivered on the main thread, since the handler writes to views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeChatNameEvent(WeChatNameEvent event) {
    updateWeChatInfo(event.getWeChatName());
  }
}
