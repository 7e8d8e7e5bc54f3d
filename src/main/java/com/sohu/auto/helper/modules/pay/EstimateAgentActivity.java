/*
 * Shows a pay agent passed in the launching intent's "bundle" extra and lets the user rate it as
 * satisfied, average or dissatisfied with a written remark, then sends that rating for the order
 * held by OrderManager. onCreate calls init, which reads the agent first, binds views, fills them
 * from the agent and only then attaches listeners. The rating lives in the appraise field: the
 * three rating buttons write it and the submit path reads it. On a zero response status the
 * current order is marked as commented and the screen closes with a bottom-to-top exit. The back
 * key and the title's close button take that same close path.
 */
package com.sohu.auto.helper.modules.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.protocol.pay.EstimateRequest;
import com.sohu.auto.helper.protocol.pay.EstimateResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.data.OrderManager;
import com.umeng.analytics.MobclickAgent;

public class EstimateAgentActivity extends BaseActivity {
    private TitleNavBarView mTitle;
    private PeccancyPayAgent agent;
    private TextView agentName;
    private TextView payCountValue;
    private TextView favorableRateValue;
    private TextView serviceChargeValue;
    private TextView finishTimeValue;
    private TextView serviceName;
    private ImageView identification;
    private ImageView deposit;
    private Button submit;
    private Button goodRadio;
    private Button middleRadio;
    private Button badRadio;
    private EditText editText;
    /**
     * 评价类型  1：满意，2：一般，3：不满意
     */
    private int appraise = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed before any content is set, because Android rejects window
        // features requested after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_agent);
        init();
    }

    /**
     * The close button on the title bar finishes the screen the same way the back key and a
     * successful submit do.
     */
    private void setTitleNaviBarView() {
        mTitle = (TitleNavBarView) findViewById(R.id.title);
        mTitle.setMessage("点评商家");
        mTitle.setCancelButton("关闭",
                -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            close();
            }
        });
    }

    private void init() {
        // The order matters: the agent must be read before initData uses it, and the views must be
        // found before initData writes to them and before setListener attaches click handlers to
        // them.
        getDataFromPreviousActivity();
        setTitleNaviBarView();
        initViews();
        initData();
        setListener();
    }

    private void setListener() {
        setCommentTypeListener();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped only for the emptiness check, so "   " is rejected with a
                // toast while " ok " passes. Tabs and line breaks are not removed and count as
                // content. submitEstimate reads the field again and sends the text as typed.
                String content = editText.getText().toString();
                content = content.replace(" ", "");
                if (!content.equals("")) {
                    submitEstimate();
                } else {
                    HandlerToastUI.getHandlerToastUI(mContext, "请输入您的宝贵意见！");
                }
            }
        });
    }

    private void submitEstimate() {
        // The request uses the first scheme, so it expects a non-null agent with at least one
        // scheme and a current order in OrderManager. The rating sent is whichever button was last
        // tapped, or 1 if none was. Without an agent nothing is sent.
        if (agent == null) {
            return;
        }
        ClientSession.getInstance().asynGetResponse(new EstimateRequest(agent.agentId, agent.schemes.get(0).schemeId, OrderManager.getInstance().getOrder().getOrderId(), appraise, editText.getText().toString())
                , new IResponseListener() {

                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                        // A status of 0 is the only case handled here. Any other status leaves the
                        // screen open and shows no message.
                        EstimateResponse estimateResponse = (EstimateResponse) response;
                        if (estimateResponse.getStatus() == 0) {
                            HandlerToastUI.getHandlerToastUI(mContext, "评价成功！");
                            // Setting the comment status to 1 on the shared order lets
                            // OrderInfoActivity pick its "commented" status view for a completed
                            // order without reloading it from the server.
                            OrderManager.getInstance().getOrder().setCommentStatus(1);
                            close();
                        }
                    }
                }, new IErrorListener() {

                    @Override
                    public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                        // A null error response is ignored, so no toast appears.
                        if (errorResponse != null) {
                            HandlerToastUI.getHandlerToastUI(mContext, errorResponse.getErrorDesc());
                        }
                    }
                });
    }

    /**
     * Each button sets appraise to its value (1, 2 or 3), paints itself with the checked drawable
     * and resets the other two. This way exactly one of them looks selected after any tap. Before
     * the first tap the code sets no drawable, and appraise keeps its default of 1.
     */
    private void setCommentTypeListener() {
        goodRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appraise = 1;
                goodRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate_checked));
                middleRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate));
                badRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate));
            }
        });
        middleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appraise = 2;
                goodRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate));
                middleRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate_checked));
                badRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate));
            }
        });
        badRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appraise = 3;
                goodRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate));
                middleRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate));
                badRadio.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_estimate_checked));
            }
        });
    }

    /**
     * agent stays null when there is no "bundle" extra or it has no "payAgent" entry. In that case
     * initData fills nothing and submitEstimate sends nothing.
     */
    private void getDataFromPreviousActivity() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            agent = (PeccancyPayAgent) bundle.getSerializable("payAgent");
        }
    }

    private void initViews() {
        agentName = (TextView) findViewById(R.id.agentName);
        payCountValue = (TextView) findViewById(R.id.payCountValue);
        favorableRateValue = (TextView) findViewById(R.id.favorableRateValue);
        serviceChargeValue = (TextView) findViewById(R.id.serviceChargeValue);
        finishTimeValue = (TextView) findViewById(R.id.finishTimeValue);
        serviceName = (TextView) findViewById(R.id.serviceName);
        identification = (ImageView) findViewById(R.id.identification);
        deposit = (ImageView) findViewById(R.id.deposit);

        goodRadio = (Button) findViewById(R.id.goodRadio);
        middleRadio = (Button) findViewById(R.id.middleRadio);
        badRadio = (Button) findViewById(R.id.badRadio);
        submit = (Button) findViewById(R.id.submit);
        editText = (EditText) findViewById(R.id.editText);
    }

    private void initData() {
        if (agent != null) {
            agentName.setText(agent.agentName);
            // The completed-order count is joined with "" so setText receives a String and shows
            // it as text.
            payCountValue.setText(agent.completedOrder + "");
            favorableRateValue.setText(agent.praiseRate);
            serviceChargeValue.setText(agent.schemes.get(0).tollAmount);
            // The day count is shown with a day suffix, so a scheme with 3 days shows "3天".
            finishTimeValue.setText(agent.schemes.get(0).numberOfDays + "天");
            serviceName.setText("服务");
            setTagVisibility(identification, deposit);
        }
    }

    private void close() {
        IntentUtils.finishBottomToTop(EstimateAgentActivity.this, null, null);
    }

    /**
     * Each badge is shown only when its flag equals 1. Any other value, such as 0 or 2, hides the
     * badge with GONE so it takes no layout space.
     */
    private void setTagVisibility(ImageView identification, ImageView deposit) {
        if (agent.certified == 1) {
            identification.setVisibility(View.VISIBLE);
        } else {
            identification.setVisibility(View.GONE);
        }
        if (agent.deposit == 1) {
            deposit.setVisibility(View.VISIBLE);
        } else {
            deposit.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes through the bottom-to-top exit and then still passes the event to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                close();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics sessions need matching onResume and onPause calls. Without them this
        // screen's time would not be counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
