/*
 * Shows a full-screen, untitled notice dialog that names the signed-in account by its mobile
 * number from Session, followed by the logout notice text. setCancelable(false) blocks back
 * presses and outside taps, so the OK button is the only way out. Tapping OK posts an
 * UpdateSessionEvent with null and the current auth token on the default EventBus, then routes to
 * the main activity.
 */
package com.sohu.auto.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.account.R;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;

import org.greenrobot.eventbus.EventBus;

public class NoticeDialogFragment extends DialogFragment {

    private TextView tvNotice;
    private Button btnOK;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_notice, container, false);
        tvNotice = (TextView) view.findViewById(R.id.tv_notice);
        btnOK = (Button) view.findViewById(R.id.btn_ok);
        // Must run after both findViewById calls, because setNotice writes into tvNotice.
        setNotice();

        btnOK.setOnClickListener(v -> toMainActivity());
        setCancelable(false);

        return view;
    }
    private void setNotice() {

        StringBuilder sb = new StringBuilder();
        sb.append("账号")
                .append(Session.getInstance().getUserMobile())
                .append(getResources().getString(R.string.logout_notice_plus));
        tvNotice.setText(sb.toString());
    }


    private void toMainActivity(){
        // The first argument is null. The token is read from Session when OK is tapped, not when
        // the dialog was built.
        EventBus.getDefault().post(new UpdateSessionEvent(null, Session.getInstance().getAuthToken()));

        RouterManager.getInstance().startActivity("/main/MainActivity");
    }

}
