/*
 * Provides a message input bar with a text field, a send button and an optional image picker, and
 * reports what the user sends through an OnSendListener. onCreateView inflates the layout and
 * calls initViews, which builds a dialog offering camera or gallery. Each option starts an
 * activity for a result, and onActivityResult turns the returned image into a file path for
 * onSendImage. Non-empty text goes to onSend, and the field is then cleared. setChooseImageVisible
 * and setHint change views made in initViews, so they work only after the view exists. A
 * TextWatcher recolours the send button by whether the field is empty.
 */
package com.sohu.auto.helpernew.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.utils.UriUtils;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.listener.OnSendListener;
import com.sohu.auto.helpernew.widget.ChooseImageDialog;

import java.io.File;

public class InputFragment extends BFragment {

    /**
     * onActivityResult compares the request code only with the gallery code; any other code, when
     * a temp file exists, is handled as a camera result.
     */
    public static final int REQUEST_CODE_SELECT_PIC_FROM_GALLERY = 100;
    public static final int REQUEST_CODE_SELECT_PIC_FROM_CAMERA = 101;

    protected LinearLayout llInputView;
    protected EditText etMessage;
    protected ImageView ivChooseImage;
    protected Button btSendMsg;

    /**
     * Set by getImageFromCamera before the camera starts and read in onActivityResult; it stays
     * null until the camera option has been used.
     */
    protected File mSdcardTempFile;
    protected OnSendListener mOnSendListener;

    protected ChooseImageDialog mChooseImageDialog;

    public static InputFragment newInstance() {
        InputFragment messageFragment = new InputFragment();
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input, container, false);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        // The layout root is cast directly, so it must be a LinearLayout or this line throws a
        // ClassCastException.
        llInputView = (LinearLayout) view;
        // Each dialog option starts its picker first and then dismisses the dialog.
        mChooseImageDialog = new ChooseImageDialog(getActivity())
                .setChooseFromCameraListener(new OnClickListener() {
                    @Override
                    public void onClick() {
                        getImageFromCamera();
                        mChooseImageDialog.dismiss();
                    }
                })
                .setChooseFromGalleryListener(new OnClickListener() {
                    @Override
                    public void onClick() {
                        getImageFromGallery();
                        mChooseImageDialog.dismiss();
                    }
                });

        ivChooseImage = (ImageView) view.findViewById(R.id.iv_choose_image);
        ivChooseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick() {
                mChooseImageDialog.show();
            }
        });

        etMessage = (EditText) view.findViewById(R.id.et_conversation_content);
        etMessage.addTextChangedListener(new OnContentChangedListener());

        btSendMsg = (Button) view.findViewById(R.id.bt_send_msg);
        btSendMsg.setOnClickListener(v -> {
            String msg = etMessage.getText().toString();
            // When the text is empty or no listener is set, nothing is sent and the text stays in
            // the field.
            if (!TextUtils.isEmpty(msg) && mOnSendListener != null) {
                mOnSendListener.onSend(msg);
                etMessage.setText("");
                // Clearing the hint after a send means a hint set through setHint is shown only
                // until the first message is sent.
                etMessage.setHint("");
            }
        });
    }

    /**
     * Returns this so calls can be chained, for example
     * setChooseImageVisible(false).setHint(text).
     */
    public InputFragment setChooseImageVisible(boolean visiable) {
        ivChooseImage.setVisibility(visiable ? View.VISIBLE : View.GONE);
        return this;
    }

    public InputFragment setHint(String hint) {
        etMessage.setHint(hint);
        return this;
    }

    protected void getImageFromCamera() {
        // The file goes into the app's external cache directory, named with a time value so
        // repeated captures differ.
        mSdcardTempFile = new File(mContext.getExternalCacheDir(), "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
        // A new file only needs its parent directories made so the camera can write there; a file
        // left under the same name is deleted first.
        if (!mSdcardTempFile.exists()) {
            File filePath = mSdcardTempFile.getParentFile();
            filePath.mkdirs();
        } else if (mSdcardTempFile.exists()) {
            mSdcardTempFile.delete();
        }

        // From Android 7 on the camera gets a content Uri of the app's FileProvider, with leave to
        // write to it.
        Uri mCameraUri = FileUtils.getUriFromFile(mContext, mSdcardTempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write to the Uri, which it could not do with a content Uri alone.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PIC_FROM_CAMERA);
    }

    protected void getImageFromGallery() {
        Intent intent = new Intent();
        // Accepts any image type, and CATEGORY_OPENABLE asks only for content that can be opened
        // as a stream.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PIC_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result arriving when no listener is set, is ignored.
        if (resultCode == Activity.RESULT_OK && mOnSendListener != null) {
            if (requestCode == REQUEST_CODE_SELECT_PIC_FROM_GALLERY) {
                Uri uri = data.getData();
                // The gallery returns a content Uri, so UriUtils turns it into an absolute file
                // path before it is sent.
                mOnSendListener.onSendImage(UriUtils.getImageAbsolutePath(getActivity(), uri));
            } else if (mSdcardTempFile != null) {
                // The camera wrote the picture to the file named in EXTRA_OUTPUT, so the path
                // comes from that file rather than from the result intent.
                mOnSendListener.onSendImage(mSdcardTempFile.getPath());
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an attached view there is no window token, so the keyboard is left as it is.
        if (getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // The field must be focusable in touch mode, or requestFocus fails on a touch screen.
        etMessage.setFocusableInTouchMode(true);
        etMessage.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so a call while the keyboard is already
        // showing hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.mOnSendListener = onSendListener;
    }

    class OnContentChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field gives the button the plain G3 colour, and any text gives it the B1
            // look.
            if (s.length() == 0) {
                btSendMsg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.G3));
            } else {
                // View.setBackground exists only from API 16 on, so older devices get the plain B1
                // colour instead of the drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    btSendMsg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_b1));
                } else {
                    btSendMsg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.B1));
                }
            }
        }
    }

}
