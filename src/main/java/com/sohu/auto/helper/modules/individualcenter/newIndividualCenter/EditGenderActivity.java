/*
 * Screen for choosing the user's gender from two rows and saving it. The choice lives in the
 * result field. It starts from the stored user value, row taps switch it, and save sends it as
 * text with the said and field code 4. A success reply finishes with RESULT_OK and the int extra
 * "gender". Cancel finishes with no result code and no data. The stored user is not updated here;
 * the new value goes back only in the result Intent.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.request.UserInfoEditorRequest;
import com.sohu.auto.helper.modules.individualcenter.newIndividualCenter.response.UserInfoEditorResponse;
import com.sohu.auto.helper.utils.IntentUtils;

public class  EditGenderActivity extends BaseActivity {

    private TitleNavBarView mTitleNavBarView;
    private RelativeLayout mMaleLayout;
    private RelativeLayout mFemaleLayout;
    private ImageView mMaleSelectIcon;
    private ImageView mFemaleSelectIcon;
    /**
     * The gender code sent on save: 1 when the male row is checked, 0 for female. It changes
     * together with whichever check icon is visible.
     */
    private int result = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_gender);
        init();
    }

    private void init() {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleView);
        mMaleLayout = (RelativeLayout) findViewById(R.id.maleLayout);
        mFemaleLayout = (RelativeLayout) findViewById(R.id.femaleLayout);
        mMaleSelectIcon = (ImageView) findViewById(R.id.maleSelectIcon);
        mFemaleSelectIcon = (ImageView) findViewById(R.id.femaleSelectIcon);
        // setListener runs before setData, but no tap can be delivered until onCreate returns on
        // the main thread. So the stored value read by setData is what the screen first shows.
        setTitleBar();
        setListener();
        setData();
    }

    private void setData() {
        result = autoApplication.sUser.sex;
        // Any stored value other than 1 shows female as checked, and result is set to match.
        if (1 == result) {
            mMaleSelectIcon.setVisibility(View.VISIBLE);
            mFemaleSelectIcon.setVisibility(View.INVISIBLE);
        } else {
            mMaleSelectIcon.setVisibility(View.INVISIBLE);
            mFemaleSelectIcon.setVisibility(View.VISIBLE);
            result = 0;
        }
    }

    private void setTitleBar() {
        mTitleNavBarView.setMessage("性别选择");
        mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes null for both the result code and the data, unlike the licence screen,
                // which passes an explicit RESULT_CANCELED.
                IntentUtils.finishLeftToRight(EditGenderActivity.this, null, null);
            }
        });
        mTitleNavBarView.setOkButton("保存", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No check runs first, so the current result is sent even if no row was tapped.
                // Example: a stored 2 is shown as female and set to 0 by setData, so saving
                // without any tap sends "0".
                updateGender();

            }
        });
    }

    private void updateGender() {
        // result + "" turns the int into "0" or "1" for the request.
        ClientSession.getInstance().asynGetResponse(
                new UserInfoEditorRequest(autoApplication.sUser.said, 4, result + ""),
                new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        UserInfoEditorResponse resp = (UserInfoEditorResponse) response;
                        int status = resp.getStatus();
                        // Status 5 only posts message 4 to the base handler and leaves the screen
                        // open.
                        if (resp.getStatus() == 5) {
                            handler.sendEmptyMessage(4);
                        } else {
                            if (status == 0) {
                                Intent intent = new Intent();
                                // The extra is an int, so the receiving screen has to read it with
                                // getIntExtra.
                                intent.putExtra("gender", result);
                                handler.sendEmptyMessage(0);
                                IntentUtils.finishLeftToRight(EditGenderActivity.this, RESULT_OK,
                                        intent);
                            } else if (4 == status) {
                                // Status 4 resends through the response with this same listener,
                                // so the retried reply lands back in these branches.
                                resp.requestAgaint(resp.getResultJSONObject(), this);
                            } else {
                                // Any other status shows the server message as a toast and keeps
                                // the screen open.
                                HandlerToastUI.getHandlerToastUI(EditGenderActivity.this,
                                        resp.getErrMsg());
                            }
                        }

                    }
                }, new IErrorListener() {

                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                            ControlRunnable currentThread) {
                        // A null error response is dropped without any message.
                        if (errorResponse != null) {
                            HandlerToastUI.getHandlerToastUI(EditGenderActivity.this,
                                    errorResponse.getErrorDesc());
                        }
                    }
                });
    }

    private void setListener() {
        mMaleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row tap updates both icons and result together, so the visible check
                // matches the value that save will send.
                mMaleSelectIcon.setVisibility(View.VISIBLE);
                mFemaleSelectIcon.setVisibility(View.INVISIBLE);
                result = 1;
            }
        });
        mFemaleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMaleSelectIcon.setVisibility(View.INVISIBLE);
                mFemaleSelectIcon.setVisibility(View.VISIBLE);
                result = 0;
            }
        });
    }

}
