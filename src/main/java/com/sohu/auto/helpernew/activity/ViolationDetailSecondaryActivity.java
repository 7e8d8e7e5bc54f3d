/*
 * Shows one traffic violation passed in through an intent bundle, with the car plate as the title,
 * and offers a share action. onCreate unwraps the Parceler-wrapped Violation and the plate string,
 * then wires the action bar, binds the views and fills them, in that order, because the title
 * reads carLpn and setData needs the bound views. When no bundle arrives, violation stays null and
 * the views keep their layout defaults.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.UmengShare;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.entity.violate.Violation;
import com.sohu.auto.helpernew.utils.SystemUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class ViolationDetailSecondaryActivity extends BActivity {
    private TextView tvViolationUpdateTime;
    private TextView tvFineNum;
    private TextView tvPoints;
    private TextView tvViolationTime;
    private TextView tvViolationAddress;
    private TextView tvViolationBehavior;
    private TextView tvViolationCodeTip;
    private TextView tvViolationCode;
    private TextView tvViolationDealAddress;
    private LinearLayout llViolationBasis;
    private TextView tvViolationBasisContent;

    private TextView tvShareToFriends;

    /**
     * Null until onCreate finds the bundle; setData skips all filling while it is null.
     */
    private Violation violation;
    /**
     * Defaults to empty so the title call has a value when no bundle is passed at all; otherwise
     * it takes whatever the bundle holds under the car key.
     */
    private String carLpn = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_detail_secondary);
        Bundle bundle = getIntent().getBundleExtra("violation_bundle");
        if(bundle!=null){
            // The extra is a Parceler wrapper, so Parcels.unwrap turns it back into the Violation;
            // the key must match what the launching screen stored.
            violation = (Violation) Parcels.unwrap(bundle.getParcelable("violation"));
            carLpn = bundle.getString("violation_car");
        }
        // Runs after the bundle read because the title is built from carLpn, and before setData
        // because that needs the views bound next.
        initActionbar();
        findViewById();
        setData(violation);
    }

    private void findViewById() {
        tvViolationUpdateTime = (TextView) findViewById(R.id.tv_violation_detail_item_s_update_time);
        tvFineNum = (TextView) findViewById(R.id.tv_violation_detail_item_s_fine_num);
        tvPoints = (TextView) findViewById(R.id.tv_violation_detail_item_s_points);
        tvViolationTime = (TextView) findViewById(R.id.tv_violation_detail_item_s_time);
        tvViolationAddress = (TextView) findViewById(R.id.tv_violation_detail_item_s_address);
        tvViolationBehavior = (TextView) findViewById(R.id.tv_violation_detail_item_s_behavior);
        tvViolationCodeTip = (TextView) findViewById(R.id.tv_violation_detail_item_s_violation_code);
        tvViolationCode = (TextView) findViewById(R.id.tv_violation_detail_item_s_code);
        tvViolationDealAddress = (TextView) findViewById(R.id.tv_violation_detail_item_s_deal_address);
        llViolationBasis = (LinearLayout) findViewById(R.id.ll_violation_detail_s_basis); //可隐藏
        tvViolationBasisContent = (TextView) findViewById(R.id.tv_violation_detail_item_s_basis_content);
    }

    private void initActionbar() {
        tvShareToFriends = (TextView) findViewById(R.id.actionbar_right_text);
        tvShareToFriends.setText("提醒朋友");
        // Tapping the right-hand action bar text opens sharing; the violation itself is not part
        // of the shared content.
        tvShareToFriends.setOnClickListener(v -> {
            friendsShare();
        });
        findViewById(R.id.actionbar_back).setOnClickListener(v -> {
            onBackPressed();
        });

        TextView actionbarTitle = ((TextView) findViewById(R.id.actionbar_title));
        actionbarTitle.setText(carLpn.toUpperCase());
    }

    private void setData(Violation violation) {
        if (violation != null) {
            // The update time is the moment this screen is filled, not a time carried by the
            // violation; both use the same minute-precision pattern.
            tvViolationUpdateTime.setText(SystemUtils.getDateString("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
            tvViolationTime.setText(SystemUtils.getDateString("yyyy-MM-dd HH:mm", violation.time));
            tvViolationAddress.setText(violation.address);
            tvViolationBehavior.setText(violation.behavior);
            // Fine and points are nullable boxed values; a missing one shows a dash instead of the
            // text null that string concatenation would produce.
            if(violation.fineNumber!=null){
                tvFineNum.setText(violation.fineNumber+"");
            }else{
                tvFineNum.setText("-");
            }
            if(violation.deductPoints!=null){
                tvPoints.setText(violation.deductPoints + "");
            }else{
                tvPoints.setText("-");
            }
            // The code label and its value are shown or hidden together, so no empty label remains
            // when the violation has no code.
            if (violation.code != null) {
                tvViolationCodeTip.setVisibility(View.VISIBLE);
                tvViolationCode.setVisibility(View.VISIBLE);
                tvViolationCode.setText(violation.code + "");
            } else {
                tvViolationCodeTip.setVisibility(View.GONE);
                tvViolationCode.setVisibility(View.GONE);
            }
            // The legal-basis block is always hidden here, whatever the violation holds.
            llViolationBasis.setVisibility(View.GONE);
            // This listener is only attached when a violation exists, and the bureau screen is
            // opened without any extras.
            tvViolationDealAddress.setOnClickListener(v -> {
                Intent intent = new Intent(ViolationDetailSecondaryActivity.this, TrafficBureauLocActivity.class);
                startActivity(intent);
            });
        }
    }

    private void friendsShare() {
        // The same text serves as the generic content; the separate JSON keys let the share helper
        // pick a different title or body per platform.
        String weixinString = "车主必备神器丨全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentWeiBo", "车通违章查询 车主必备神器 | 全国免费查违章，交管局官方实时数据，更支持一键代缴罚款，快来下载体验吧！");
            jsonObject.put("titleWeiXin", "车通违章查询，又快又准，快下载试试！");
            jsonObject.put("titleWeiXinCircle", "车通违章查询，交管局官方数据，更能一键代缴，快下载试试！");
            jsonObject.put("content", weixinString);
            jsonObject.put("url", "http://violation-query.example/public/landing.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both listener callbacks are empty, so whether the share succeeds changes nothing on this
        // screen.
        UmengShare.share(this, jsonObject.toString(), new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {

            }
        });
    }
}
