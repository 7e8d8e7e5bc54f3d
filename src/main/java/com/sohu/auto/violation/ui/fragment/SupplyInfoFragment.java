/*
 * Shows a form for supplying extra details and photos for a violation-handling order: text rows
 * come from DataUtils.supplyInfoSet and photo slots from DataUtils.supplyPhotoSet, and each
 * section is hidden when it has nothing to show. After start, the presenter calls back into
 * initData or setCacheData to fill the two adapters. The next button then drives a chain: selected
 * photos are uploaded first through uploadPhotos, onPostPhotoUpload either submits a new order or
 * sends a supplement for an existing order code, and both paths end in uploadInfoCache, which
 * writes plate, contact and field values to the cache at most once per fragment. Photo slots are
 * filled from the camera or the gallery behind runtime permission checks, with mPosition recording
 * which slot a result belongs to.
 */
package com.sohu.auto.violation.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.permission.PermissionManager;
import com.sohu.auto.base.widget.ModifyDialog;
import com.sohu.auto.base.widget.dialog.PermissionDialogFragment;
import com.sohu.auto.base.widget.galleryselector.ImageSelectorActivity;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.contract.SupplyInfoContract;
import com.sohu.auto.violation.entity.ExtraInfoSupplementBody;
import com.sohu.auto.violation.entity.Violation;
import com.sohu.auto.violation.entity.ViolationOrderBody;
import com.sohu.auto.violation.ui.adapter.SupplyInfoAdapter;
import com.sohu.auto.violation.ui.adapter.SupplyPhotoAdapter;
import com.sohu.auto.violation.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SupplyInfoFragment extends BaseFragment implements SupplyInfoContract.IView, PermissionDialogFragment.ClickListener {

    private SupplyInfoContract.IPresenter mIPresenter;

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivKefu;

    private TextView tvInfoTitle;
    private TextView tvInfoCarNumber;
    private TextView tvPhotoTitle;
    private TextView tvPhotoCarNumber;

    private RecyclerView rvInfos;
    private RecyclerView rvPhotos;

    private TextView tvNextButton;

    private SupplyInfoAdapter mInfoAdapter;
    private SupplyPhotoAdapter mPhotoAdapter;
    /**
     * Set to true after the first updateCache call, so uploadInfoCache and onPostSubmit do not
     * write the cache a second time.
     */
    private boolean mIsCachedInfo;

    // list of handInfo
    private ArrayList<Violation.HandInfo> mInfoList;
    /**
     * Photo slot definitions. Whether this list is empty decides if the photo section is shown and
     * if submitting first checks isAddedAllPhoto.
     */
    private ArrayList<Violation.HandInfo> mPhotoGrid;

    /**
     * Holds the upload result from onPostPhotoUpload so onPostSupplyExtra can add it to the cache
     * once the supplement call returns. Stays null when no photos were uploaded.
     */
    private HashMap<String, String> mPhotoMap;

    private ModifyDialog modifyDialog;
    /**
     * Adapter index of the photo slot last tapped. The camera file name and both result handlers
     * read it, so it must not change between launching a picker and onActivityResult.
     */
    private int mPosition;


    /**
     * Target file for the camera capture; setCameraPhotoResult reads it back.
     */
    private File mPhotoFile;
    private final String[] PERMISSIONS_GALLERY = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The camera path needs both entries; requestPermission continues only when both are granted
     * (granted.size() == 2).
     */
    private final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request codes that onActivityResult matches to pick the gallery or camera handler.
     */
    private final int REQUEST_PHOTOS_SELECT = 1;
    private final int REQUEST_CAMERA_SELECT = 2;
    private PermissionDialogFragment rationaleDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_supply_info;
    }

    @Override
    protected void onInitView() {
        // Copies the shared sets into lists owned by this fragment, so later changes to the
        // DataUtils sets are not seen here.
        mInfoList = new ArrayList<>(DataUtils.supplyInfoSet);
        mPhotoGrid = new ArrayList<>(DataUtils.supplyPhotoSet);
        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        ivBack = (ImageView) findViewById(R.id.iv_close);
        ivKefu = (ImageView) findViewById(R.id.iv_kefu);

        tvInfoTitle = (TextView) findViewById(R.id.tv_write_info);
        tvInfoCarNumber = (TextView) findViewById(R.id.tv_car_number);
        tvPhotoTitle = (TextView) findViewById(R.id.tv_upload_photo);
        tvPhotoCarNumber = (TextView) findViewById(R.id.tv_photo_car_number);

        rvInfos = (RecyclerView) findViewById(R.id.rv_supply_info);
        rvPhotos = (RecyclerView) findViewById(R.id.rv_supply_photo);

        tvNextButton = (TextView) findViewById(R.id.tv_next_button);
        modifyDialog = new ModifyDialog(getContext());
        rationaleDialog = PermissionDialogFragment.getInstance(PermissionDialogFragment.Type.TYPE_REQUEST_CAMERA, this);

        rvInfos.setLayoutManager(new LinearLayoutManager(getContext()));
        mInfoAdapter = new SupplyInfoAdapter();
        // The presenter must already be set through setPresenter, because view setup reads its
        // values from this line on.
        mInfoAdapter.setIsSupplyExtra(mIPresenter.isSupplyExtra());
        mInfoAdapter.setContact(mIPresenter.getCarId(), mIPresenter.getLpn());
        rvInfos.setAdapter(mInfoAdapter);

        rvPhotos.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mPhotoAdapter = new SupplyPhotoAdapter();
        rvPhotos.setAdapter(mPhotoAdapter);
        // Tapping a slot stores its index before opening the camera/gallery dialog, so the chosen
        // image lands in that slot.
        mPhotoAdapter.setCallback(position -> {
            mPosition = position;
            pickPhoto();
        });

        initListener();
        // Called last because the presenter calls back into initData or setCacheData, which need
        // the adapters and lists built above.
        mIPresenter.start();
    }

    private void initListener() {
        tvTitle.setText("补充资料");
        ivBack.setImageResource(R.mipmap.icon_back_arrow_black);

        SpannableString ssInfo = new SpannableString("（ 请填写" + mIPresenter.getLpn() + "的相关信息 ）");
        // The span runs from index 5, just after the five-character prefix, to seven characters
        // before the end, which leaves out the fixed suffix. Only the plate is colored: a
        // 7-character plate gives length 19 and span 5..12.
        ssInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cB1)), 5, ssInfo.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfoCarNumber.setText(ssInfo);

        SpannableString ssPhoto = new SpannableString("（ 请上传" + mIPresenter.getLpn() + "的相关信息 ）");
        ssPhoto.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cB1)), 5, ssInfo.length() - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhotoCarNumber.setText(ssPhoto);

        ivBack.setOnClickListener(v -> {
            mActivity.finish();
        });

        ivKefu.setOnClickListener(v -> {
            StatisticsUtils.umentStat("Customer_service", "Source", "fine_choose");
            DataUtils.openCheCheSDK("SupplyInfo", "补充资料");
        });

        tvNextButton.setOnClickListener(v -> {
            // While a request is in flight, isSubmitted blocks a second submission and shows a
            // toast instead.
            if (!mIPresenter.isSubmitted()) {
                // Continues when the info section is hidden or the info adapter returns a non-null
                // field map.
                if (rvInfos.getVisibility() != View.VISIBLE || mInfoAdapter.getInfoMap() != null) {
                    startLoading();
                    StatisticsUtils.umentStat("Supplement", "Type", "next_step");
                    // 上传图片
                    if (mPhotoAdapter.getUploadPathMap() != null
                            && !mPhotoAdapter.getUploadPathMap().isEmpty()) {
                        // With photos to upload, the submit or supplement step is deferred to
                        // onPostPhotoUpload. Without them it runs right away with a null upload
                        // map.
                        mIPresenter.uploadPhotos(mPhotoAdapter.getUploadPathMap());
                    } else {
                        if (mIPresenter.isSupplyExtra()) {
                            supplyExtraInfo(null);
                        } else {
                            submitOrder(null);
                        }
                    }

                    // Contacts are recorded for new orders only, right after the request starts,
                    // without waiting for its result.
                    if (!mIPresenter.isSupplyExtra()) {
                        mInfoAdapter.recordContacts();
                    }
                }
            } else {
                ToastUtils.show(getContext(), "请求已经提交，请稍后");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the slot keeps its previous image.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PHOTOS_SELECT:
                    setGalleryPhotoResult(data);
                    break;
                case REQUEST_CAMERA_SELECT:
                    setCameraPhotoResult();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void confirmClick() {
        // The confirm and dismiss buttons do the same thing. Both set the flag, so
        // checkAndSelectPhoto later goes straight to the request, and both ask for camera
        // permissions.
        SharedPreferencesUtils.setPermissionCameraFlag(getHoldingActivity(), true);
        requestPermission(false);
    }

    @Override
    public void dismissClick() {
        SharedPreferencesUtils.setPermissionCameraFlag(getHoldingActivity(), true);
        requestPermission(false);
    }

    @Override
    public void initData() {
        // The info section is hidden only for a supplement with no info rows. For a new order it
        // stays visible even when empty, since it also carries the contact fields.
        if (mIPresenter.isSupplyExtra() && mInfoList.isEmpty()) {
            tvInfoTitle.setVisibility(View.GONE);
            rvInfos.setVisibility(View.GONE);
            tvInfoCarNumber.setVisibility(View.GONE);
        } else {
            mInfoAdapter.setEmptyDataList(mInfoList);
        }
        if (mPhotoGrid.isEmpty()) {
            rvPhotos.setVisibility(View.GONE);
            tvPhotoCarNumber.setVisibility(View.GONE);
            tvPhotoTitle.setVisibility(View.GONE);
        } else {
            mPhotoAdapter.setEmptyDataList(mPhotoGrid);
        }
    }

    @Override
    public void setCacheData(HashMap<String, String> cacheMap) {
        // Restores earlier answers from the cache map into both sections; the photo section is
        // hidden by the same rule as in initData.
        mInfoAdapter.setCacheDataList(mInfoList, cacheMap);
        if (mPhotoGrid.isEmpty()) {
            tvPhotoTitle.setVisibility(View.GONE);
            rvPhotos.setVisibility(View.GONE);
            tvPhotoCarNumber.setVisibility(View.GONE);
        } else {
            mPhotoAdapter.setCacheDataList(mPhotoGrid, cacheMap);
        }
    }

    @Override
    public void onPostPhotoUpload(HashMap<String, String> uploadedMap) {
        // On a null map nothing is submitted and the loading state is left as it is.
        if (uploadedMap != null) {
            // 补充资料接口需要
            mPhotoMap = uploadedMap;
            // 上面成功回调后再记录各类信息条数
            if (mIPresenter.isSupplyExtra()) {
                supplyExtraInfo(uploadedMap);
            } else {
                submitOrder(uploadedMap);
                // For a new order the cache is written right away, including the uploaded paths.
                // onPostSubmit then skips caching because mIsCachedInfo is already true.
                uploadInfoCache(uploadedMap);
            }
        }
    }

    @Override
    public void onPostSubmit() {
        // Reached here without caching only when no photos were uploaded, so this cache entry has
        // no image paths.
        if (!mIsCachedInfo) {
            uploadInfoCache(null);
        }
        stopLoading();
        mActivity.finish();
    }

    @Override
    public void onPostSupplyExtra() {
        // Supplement flow: the cache is written only after the supplement succeeds, using
        // mPhotoMap, which is null if nothing was uploaded.
        uploadInfoCache(mPhotoMap);
    }

    @Override
    public void onPostUpdateCache() {
        // Only the supplement flow opens the order list once caching finishes. The new-order flow
        // has already finished the activity in onPostSubmit.
        if (mIPresenter.isSupplyExtra()) {
            RouterManager.getInstance().startActivity("/me/myOrder");
        }
    }

    @Override
    public void hideLoading() {
        stopLoading();
    }


    @Override
    public void setPresenter(SupplyInfoContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    /**
     * Adds entries in order: plate, contact, phone, then field values, then uploaded paths. A
     * later putAll overwrites any earlier entry with the same key.
     */
    private void uploadInfoCache(@Nullable HashMap<String, String> uploadedMap) {
        if (!mIsCachedInfo) {
            HashMap<String, String> cachedMap = new HashMap<>();
            cachedMap.put("lpn", mIPresenter.getLpn());
            cachedMap.put("contacts", mInfoAdapter.getContact());
            cachedMap.put("contactTelphone", mInfoAdapter.getMobile());
            if (mInfoAdapter.getInfoMap() != null && !mInfoAdapter.getInfoMap().isEmpty()) {
                cachedMap.putAll(mInfoAdapter.getInfoMap());
            }
            if (uploadedMap != null && !uploadedMap.isEmpty()) {
                cachedMap.putAll(uploadedMap);
            }
            mIPresenter.updateCache(cachedMap);
            mIsCachedInfo = true;
        }
    }

    private void submitOrder(@Nullable HashMap<String, String> uploadedMap) {
        ViolationOrderBody body = new ViolationOrderBody();
        // Order UUIDs come from the shared DataUtils.supplyInfoUuIdSet, not from this fragment's
        // lists.
        body.uuids = DataUtils.supplyInfoUuIdSet.toArray(new String[DataUtils.supplyInfoUuIdSet.size()]);
        body.carId = mIPresenter.getCarId();
        body.lpn = mIPresenter.getLpn();
        body.money = mIPresenter.getTotalFee();
        body.totalHandlInfoMap = mInfoAdapter.getInfoMap();
        // The image map merges paths already cached with newly uploaded ones. Uploaded entries
        // replace cached ones under the same key.
        body.totalHandlInfoImgMap = mPhotoAdapter.getCachedPathMap();
        if (uploadedMap != null && !uploadedMap.isEmpty()) {
            if (body.totalHandlInfoImgMap == null) {
                body.totalHandlInfoImgMap = uploadedMap;
            } else {
                body.totalHandlInfoImgMap.putAll(uploadedMap);
            }
        }
        body.contacts = mInfoAdapter.getContact();
        body.contactTelphone = mInfoAdapter.getMobile();
        // 在回调中区分是否成功
        if (!mPhotoGrid.isEmpty()) {
            if (!mPhotoAdapter.isAddedAllPhoto()) {
                // 照片未全部添加的情况
                mIPresenter.setIsSubmitted(false);
                stopLoading();
            } else {
                // 图片必填项没有问题
                mIPresenter.submitOrder(body);
            }
        } else {
            // 没有图片的情况
            mIPresenter.submitOrder(body);
        }
    }

    /**
     * Follows the same steps as submitOrder, but builds an ExtraInfoSupplementBody keyed by the
     * presenter's order code and carries no contact fields.
     */
    private void supplyExtraInfo(@Nullable HashMap<String, String> uploadedMap) {
        ExtraInfoSupplementBody body = new ExtraInfoSupplementBody();
        body.orderCode = mIPresenter.getOrderCode();
        body.handlInfoMap = mInfoAdapter.getInfoMap();
        body.handlInfoImgMap = mPhotoAdapter.getCachedPathMap();
        if (uploadedMap != null && !uploadedMap.isEmpty()) {
            if (body.handlInfoImgMap == null) {
                body.handlInfoImgMap = uploadedMap;
            } else {
                body.handlInfoImgMap.putAll(uploadedMap);
            }
        }
        // 在回调中区分是否成功
        if (!mPhotoGrid.isEmpty()) {
            if (!mPhotoAdapter.isAddedAllPhoto()) {
                // 照片未全部添加的情况
                mIPresenter.setIsSubmitted(false);
                stopLoading();
            } else {
                mIPresenter.supplyExtraInfo(body);
            }
        } else {
            // 没有图片的情况
            mIPresenter.supplyExtraInfo(body);
        }

    }

    public void pickPhoto() {
        // Button 1 opens the camera path and button 2 the gallery path. Both go through the
        // permission checks in checkAndSelectPhoto.
        modifyDialog.withButton1Text("拍照").onButton1Click(v -> checkAndSelectPhoto(false))
                .withButton2Text("从相册中选取").onButton2Click(v -> checkAndSelectPhoto(true)).show();
    }

    private void checkAndSelectPhoto(boolean isFromGallery){
        // When the camera flag is not yet set, the rationale dialog is shown first. Its buttons
        // set the flag and then request camera permissions.
        if (isFromGallery || SharedPreferencesUtils.getPermissionCameraFlag(getContext())) { //如果是从相册选取或包含了拍照权限，去选取
           requestPermission(isFromGallery);
        } else {// 如果拍照权限未开，提示功能，依次申请权限
            // The isAdded check keeps repeated taps from showing the dialog fragment twice.
            if(!rationaleDialog.isAdded()){
                rationaleDialog.show(getChildFragmentManager(),"permission");
            }
        }
        modifyDialog.dismiss();
    }

    /**
     * 去申请权限
     * @param isFromGallery
     */
    private void requestPermission(boolean isFromGallery){
        // Picks the permission set by source: storage only for the gallery, camera plus storage
        // for capture. The image is chosen only after the grant callback.
        PermissionManager.getInstance().with(this)
                .permissions(isFromGallery ? PERMISSIONS_GALLERY : PERMISSIONS_CAMERA)
                .onGranted(granted -> {
                    if(isFromGallery){
                        if(!granted.isEmpty()){
                            selectPhoto(true);
                        }
                    }else{
                        if(granted.size() == 2){
                            selectPhoto(false);
                        }
                    }
                })
                .onDenied(denied -> {
                    // The toast names each denied group, storage and/or camera, that is in the
                    // denied list.
                    if (!denied.isEmpty()) {
                        StringBuilder tips = new StringBuilder();
                        if (isFromGallery) {
                            tips.append("访问相册");
                        } else {
                            tips.append("拍照");
                        }
                        tips.append("需要访问")
                                .append(denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? " 存储 " : "")
                                .append(denied.contains(Manifest.permission.CAMERA) ? " 照相机 " : "")
                                .append("权限");
                        ToastUtils.show(getContext(), tips.toString());
                    }
                }).start();
    }

    /**
     * 选取图片
     * @param isFromGallery
     */
    private void selectPhoto(boolean isFromGallery){
        if (isFromGallery) {
            getImageFromGallery();
        } else {
            getImageFromCamera();
        }
        modifyDialog.dismiss();
    }

    // 从相机获取图片
    private void getImageFromCamera() {
        // The capture goes to images/license_<mPosition>.jpg under external storage, for example
        // license_1.jpg for slot 1. An old file is deleted so that the exists check in
        // setCameraPhotoResult reflects the new capture.
        String sdPath = Environment.getExternalStorageDirectory() + File.separator + "images" + File.separator;
        mPhotoFile = new File(sdPath, "license_" + mPosition + ".jpg");
        if (!mPhotoFile.getParentFile().exists()) {
            mPhotoFile.getParentFile().mkdirs();
        } else if (mPhotoFile.exists()) {
            mPhotoFile.delete();
        }
        Uri imageUri = FileUtils.getUriFromFile(mActivity, mPhotoFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // On Android N and later the intent also grants read access to the Uri built by FileUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA_SELECT);
    }

    // 从相册获取图片
    private void getImageFromGallery() {
        Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
        intent.putExtra("isSelectAvatar", true);
        startActivityForResult(intent, REQUEST_PHOTOS_SELECT);
    }

    // 处理选择的照片的地址
    private void setGalleryPhotoResult(Intent data) {
        if (data != null) {
            String media_path = data.getStringExtra("img_path");
            // The returned path is parsed as a Uri and only its path part is stored on the slot's
            // HandInfo. The row is then redrawn.
            if (media_path != null && !media_path.equals("")) {
                Violation.HandInfo info = mPhotoAdapter.photoList.get(mPosition);
                if (info != null) {
                    info.localPath = Uri.parse(media_path).getPath();
                }
                mPhotoAdapter.notifyItemChanged(mPosition);
            }
        }
    }

    private void setCameraPhotoResult() {
        // The slot is updated only if the camera actually wrote the file at mPhotoFile.
        if (mPhotoFile.exists()) {
            Violation.HandInfo info = mPhotoAdapter.photoList.get(mPosition);
            if (info != null) {
                info.localPath = Uri.parse(mPhotoFile.getAbsolutePath()).getPath();
            }
            mPhotoAdapter.notifyItemChanged(mPosition);
        }
    }
}
