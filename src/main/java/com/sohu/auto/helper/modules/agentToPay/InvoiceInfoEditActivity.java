/*
 * Shows the invoice company name held in AppSession.invoiceInfo and submits it with
 * SubmitInvoiceRequest. Tapping the title row starts EditerCompanyNameActivity. There is no
 * onActivityResult here, so a new name appears only because onResume re-reads
 * AppSession.invoiceInfo on return.
 */
package com.sohu.auto.helper.modules.agentToPay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.protocol.agent.SubmitInvoiceRequest;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;

/**
 * 发票信息
 */
public class InvoiceInfoEditActivity extends BaseActivity implements
        View.OnClickListener {
    
    private TextView companyView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.invoice_info_edit);
	    
	    initTitleBar();
	    companyView = (TextView) findViewById(R.id.invoice_title_view);
	    companyView.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
	    super.onResume();
	    String companyName = "";
	    if (AppSession.invoiceInfo != null) {
	        companyName = AppSession.invoiceInfo.getCompanyName();
	    }
	    // When the name is empty or invoiceInfo is null, the view keeps whatever text it already
	    // had, such as the layout's default.
	    if (! StringUtils.isEmpty(companyName)) {
	        companyView.setText(getString(R.string.company_tag) + companyName);
	    }
    }
    
    private void initTitleBar() {
    	TitleNavBarView titleNavBarView = (TitleNavBarView)findViewById(R.id.title_nav_bar);
        titleNavBarView.setTitle(getResString(R.string.invoice));
        titleNavBarView.setLeftButton("", -1,
                new InvoiceInfoBackClickListener(
                        this));
        titleNavBarView.setRightButton(getResString(R.string.btn_submit), -1,
                new InvoiceInfoSubmitClickListener(this));
    }
    
    /**
     * A null invoiceInfo counts as an empty name. In that case a hint is shown through Logger.show
     * and no request is sent.
     */
    final void submitInvoice() {
        String companyName = AppSession.invoiceInfo == null ? null
                : AppSession.invoiceInfo.getCompanyName();
        if (StringUtils.isEmpty(companyName)) {
            Logger.show(InvoiceInfoEditActivity.this,
                    getString(R.string.invoice_company_name_hint));
        } else {
            // InvoiceInfoSubmitCallback receives this activity and handles the server's reply.
            RequestManager.getInstance().send(new SubmitInvoiceRequest(this, companyName),
                    new InvoiceInfoSubmitCallback(this));
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoice_title_view:
                IntentUtils.startForResult(this, EditerCompanyNameActivity.class, 0, null);
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        goBack();
    }
    
    /**
     * Finishes with RESULT_OK whether or not the invoice was submitted.
     */
    final void goBack() {
        IntentUtils.finishWithResult(this, RESULT_OK, null);
    }
    
}
