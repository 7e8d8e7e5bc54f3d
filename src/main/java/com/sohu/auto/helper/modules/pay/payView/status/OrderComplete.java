/*
 * Panel for a completed order whose right button fetches a pre-estimate and, on success, opens
 * EstimateAgentActivity with the returned agent. The content is the complete layout with its tip
 * hidden, and there is no left button.
 */
package com.sohu.auto.helper.modules.pay.payView.status;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;
import com.sohu.auto.helper.modules.pay.EstimateAgentActivity;
import com.sohu.auto.helper.modules.pay.OrderInfoActivity;
import com.sohu.auto.helper.protocol.pay.PreEstimateRequest;
import com.sohu.auto.helper.protocol.pay.PreEstimateResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.data.OrderManager;

public class OrderComplete extends AbstractOrderStatusView {

    private TextView tipTv;
    private Context context;

    public OrderComplete(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getConten() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_status_complete, null);
        tipTv = (TextView) view.findViewById(R.id.tip_tv);
        tipTv.setVisibility(View.GONE);
        return view;
    }

    @Override
    public OnClickListener getLeftOnClickListener() {
        return null;
    }

    @Override
    public OnClickListener getRightOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the next screen casts context to OrderInfoActivity, so the request is
                // sent only for that context type.
                if (context instanceof OrderInfoActivity) {
                    getAgentAndSchemeInfo();
                }
            }
        };
    }

    @Override
    public String getLeftString() {
        return null;
    }

    @Override
    public String getRightString() {
        return orderInfoActivity.getString(R.string.order_commented_business);
    }

    private void getAgentAndSchemeInfo() {
        // The order id comes from the order held by OrderManager, not from the activity's order.
        PreEstimateRequest reSchemeRequest = new PreEstimateRequest(OrderManager.getInstance().getOrder().getOrderId());
        ClientSession.getInstance().asynGetResponse(reSchemeRequest, new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                PreEstimateResponse rePreEstimateResponse = (PreEstimateResponse) response;
                // Only status 0 opens the next screen, passing the agent as a serializable under
                // "payAgent"; other statuses do nothing.
                if (rePreEstimateResponse.getStatus() == 0) {
                    PeccancyPayAgent payAgent = rePreEstimateResponse.getPeccancyPayAgent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("payAgent", payAgent);
                    IntentUtils.IntentBottomToTop((OrderInfoActivity) context, EstimateAgentActivity.class, -1, bundle);
                }
            }
        }, new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                // A failed request shows its error description as a toast; a null error response
                // shows nothing.
                if (errorResponse != null) {
                    HandlerToastUI.getHandlerToastUI(context, errorResponse.getErrorDesc());
                }
            }
        });

    }

}
