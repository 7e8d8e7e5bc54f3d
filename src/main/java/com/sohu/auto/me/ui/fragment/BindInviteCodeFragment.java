/*
 * Lets the user enter an invite code and bind it to their account. The accept button checks
 * connectivity and that the code is not empty. It then posts the raw code as the request body,
 * along with the session's auth token. On success it shows the reward toast, posts a
 * MissionCompleteEvent on the default EventBus, and closes the host activity. On failure it shows
 * the error's message.
 */
package com.sohu.auto.me.ui.fragment;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sohu.auto.base.mission.MissionApi;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.me.R;
import com.sohu.auto.me.event.MissionCompleteEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class BindInviteCodeFragment extends BaseFragment {
    private EditText etInviteCode;
    private ImageView ivClear;
    private Button btnAcceptInvite;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_bind_invite_code;
    }

    @Override
    protected void onInitView() {
        etInviteCode = findViewById(R.id.et_invite_code);
        ivClear = findViewById(R.id.iv_clear);
        btnAcceptInvite = findViewById(R.id.btn_invite);

        ivClear.setOnClickListener(v -> etInviteCode.setText(""));
        btnAcceptInvite.setOnClickListener(v -> acceptInvite(etInviteCode.getText().toString()));
    }

    private void acceptInvite(String code) {
        // Connectivity is checked before the code, so tapping offline with an empty code shows the
        // network toast.
        if (!DeviceInfo.isNetworkAvailable(getHoldingActivity())) {
            ToastUtils.show(getHoldingActivity(), "网络异常");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getHoldingActivity(), "邀请码不能为空");
            return;
        }
        // The code is sent exactly as typed, with no trimming, so any surrounding spaces go into
        // the body.
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type: application/json"), code);

        MissionApi.getInstance().acceptInvite(Session.getInstance().getAuthToken(), body)
                .compose(TransformUtils.defaultNetConfig(getHoldingActivity()))
                .subscribe(new NetSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.show(getHoldingActivity(), "绑定成功: +100金币");

                        // The event is posted before finish, so subscribers hear of the completed
                        // mission even though this screen closes.
                        EventBus.getDefault().post(new MissionCompleteEvent());
                        getHoldingActivity().finish();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        ToastUtils.show(getHoldingActivity(), error.message);
                    }
                });

    }
}
