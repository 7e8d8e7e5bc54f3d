/*
 * Lets the user crop a head image. The launching intent supplies a file path under IMAGE_PATH_KEY,
 * a ClipViewLayout displays it, and the action bar's right text triggers saving. Saving clips the
 * view to a bitmap, compresses it, and returns the bytes to the caller as the activity result
 * before finishing.
 */
package com.sohu.auto.account.editimage;

import android.content.Intent;
import android.graphics.Bitmap;

import com.sohu.auto.account.R;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.clipView.ClipViewLayout;

public class EditHeadImageActivity extends BaseActivity {

    public static final String IMAGE_PATH_KEY = "image_path";
    ClipViewLayout cvlSrc;
    SHAutoActionbar toolBar; // 顶部标题栏

    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        this.setOpenSlideLayout(false);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.account_activity_edit_head_image;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    public void toSave() {
        Bitmap bitmap = cvlSrc.clip();
        // The limit passed is 100 * 1024 = 102400. The bytes go back under the "bitmapByte" extra
        // with RESULT_OK.
        byte[] bitmapByte = ImageUtils.compressImage(bitmap, 100 * 1024);
        Intent intent = new Intent();
        intent.putExtra("bitmapByte", bitmapByte);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onInitView() {
        // Both views must be looked up before cvlSrc is used below.
        initActionBar();
        initView();
        String imgPath = getIntent().getStringExtra(IMAGE_PATH_KEY);
        // A missing path only shows a toast. setImageSrc still receives null, and the activity
        // stays open.
        if (imgPath == null) {
            ToastUtils.show(
                    getApplicationContext(),
                    getString(R.string.edit_head_image_activity_toast_no_pic));
        }
        cvlSrc.setImageSrc(imgPath);
    }

    private void initView() {
        cvlSrc = (ClipViewLayout) findViewById(R.id.cvl_edit);
    }

    private void initActionBar() {
        // 初始化标题栏
        toolBar = (SHAutoActionbar) findViewById(R.id.toolbar);
        toolBar.setRightTx(getString(R.string.edit_head_image_activity_text_save));
        toolBar.setListener(
                event -> {
                    if (event == SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK) {
                        toSave();
                    }
                });
    }
}
