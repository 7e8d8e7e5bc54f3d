package com.sohu.auto.base.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;

public class PermissionDialogFragment extends DialogFragment {

    /**
     * Type and listener are kept only in fields, not in the fragment arguments. A fragment the
     * system recreates has both null, and a null type takes the camera branch below.
     */
    public static PermissionDialogFragment getInstance(Type type){
        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
        dialogFragment.mType = type;
        return dialogFragment;
    }

    public static PermissionDialogFragment getInstance(Type type, ClickListener listener){
        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
        dialogFragment.mType = type;
        dialogFragment.mListener = listener;
        return dialogFragment;
    }

    public enum Type{
        TYPE_FIRST_START,
        TYPE_REQUEST_CAMERA
    }

    public interface ClickListener{

        void confirmClick();
        void dismissClick();
    }

    private Type mType;
    private ClickListener mListener;
    private TextView tvTitle;
    private TextView tvConfirm;
    private ImageView ivDismiss;
    private TextView tvIntro;
    private TextView tvNotAgree;
    private TextView tvFirstStartLayout;
    private ViewStub vsRequestCameraLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_permission,container,false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        ivDismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        tvIntro = (TextView) view.findViewById(R.id.tv_permission_intro);
        tvNotAgree = (TextView) view.findViewById(R.id.tv_not_agree);
        tvFirstStartLayout = (TextView) view.findViewById(R.id.tv_layout_first_start);
        vsRequestCameraLayout = (ViewStub) view.findViewById(R.id.stub_layout_request_camera);

        if (mType == Type.TYPE_FIRST_START){
            ivDismiss.setVisibility(View.GONE);
            tvIntro.setVisibility(View.GONE);
            tvNotAgree.setVisibility(View.VISIBLE);
        }else {
            vsRequestCameraLayout.setVisibility(View.VISIBLE);
            tvFirstStartLayout.setVisibility(View.GONE);
            tvIntro.setVisibility(View.VISIBLE);
            tvNotAgree.setVisibility(View.GONE);
            tvTitle.setText("温馨提示");
        }

        highlightPrivacy();
        setListener();

        // Back press and outside taps cannot close it; only the buttons do.
        setCancelable(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, which attaches the content view
        // to the dialog; afterwards the call throws.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Colour 0 is fully transparent ARGB, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void highlightPrivacy(){
        SpannableString ss = new SpannableString(getResources()
                .getString(R.string.first_start_privacy));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toPrivacyProtocol(getString(R.string.user_protocol), DebugConfig.USER_PROTOCOL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toPrivacyProtocol(getString(R.string.person_privacy), DebugConfig.PERSON_PRIVACY_HELPER);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The offsets assume the protocol names sit at these character positions in
        // first_start_privacy. End indices are exclusive, so 37–45 covers 8 characters and 46–52
        // covers 6. If the string text changes, these spans and the colour spans below must move
        // with it.
        ss.setSpan(clickableSpan1,37,45, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(clickableSpan2,46,52,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.cB1));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.cB1));
        ss.setSpan(colorSpan1, 37 , 45, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(colorSpan2,46,52,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvFirstStartLayout.setText(ss);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        tvFirstStartLayout.setMovementMethod(LinkMovementMethod.getInstance());
        // Suppresses the background highlight drawn over a tapped span.
        tvFirstStartLayout.setHighlightColor(Color.TRANSPARENT);
    }

    private void setListener(){
        tvConfirm.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs.
            dismiss();
            if (mListener!=null){
                mListener.confirmClick();
            }
        });

        ivDismiss.setOnClickListener(v -> {
            dismiss();
            if (mListener!=null){
                mListener.dismissClick();
            }
        });

        // Declining ends the whole app process instead of just closing the dialog.
        tvNotAgree.setOnClickListener(v -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });
    }

    /**
     * Opens the "/web/simple" route with the document's url and title.
     */
    private void toPrivacyProtocol(String title, String url){
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", url)
                .addParams("title", title)
                .buildByUri();
    }
}
