/*
 * Hosts the car forum web page in a bridge-backed web view and lets the page drive the native
 * bottom area. Page scripts call registered handlers to show or hide the host tab bar, a comment
 * button and a comment bar, and to set the bar's hint and like state. User actions in those views
 * and in the child CarForumInputFragment flow back to the page through injectJsEvent as small JSON
 * payloads. The page address comes from the activity intent's "bundle" extra, with a default set
 * in initViews. Between onCreate and onDestroy the fragment also listens on the default EventBus
 * for login, back-press and upgrade events.
 */
package com.sohu.auto.helpernew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.Jsbridge.CallBackFunction;
import com.sohu.auto.helpernew.MainActivity;
import com.sohu.auto.helpernew.activity.CarForumActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.RewardRulesImage;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.event.BackPressedEvent;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.experience.EXPChangeEvent;
import com.sohu.auto.helpernew.experience.ShowUpgradeDialogEvent;
import com.sohu.auto.helpernew.fragment.base.BaseBridgeFragment;
import com.sohu.auto.helpernew.listener.OnPraiseListener;
import com.sohu.auto.helpernew.listener.OnSendListener;
import com.sohu.auto.helpernew.widget.RewardRulesDialog;
import com.sohu.auto.helpernew.widget.SimpleDialog;

import de.greenrobot.event.EventBus;

public class CarForumFragment extends BaseBridgeFragment implements OnSendListener, OnPraiseListener {
    /**
     * Cached root view, reused across onCreateView calls so the web view and its loaded page
     * survive view recreation.
     */
    private View vView;
    private View vCommentButton;
    private View vCommentBar;
    private ImageView ivPraise;
    /**
     * Child fragment holding the text input; it is created in initViews, placed in the comment bar
     * container, and reports sends and praises back through onSend and onPraise.
     */
    private CarForumInputFragment mInputFragment;
    /**
     * Page address; it stays null unless onCreate finds a "bundle" extra with a "url" entry, and
     * initViews then substitutes the default.
     */
    private String mUrl;

    public static CarForumFragment newInstance() {
        return new CarForumFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read here, before initViews loads the page; the bridge URL listener below builds its
        // Bundle with the same "url" key, so nested forum pages open at their own address.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        if(bundle!=null){
            mUrl = bundle.getString("url");
        }
        // Registration lasts from onCreate to onDestroy, so events are delivered while the
        // fragment is stopped or hidden too.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On login the current user goes to the pending page callback. If no callback is pending, the
     * method returns before the reload, so nothing is reloaded. Any other event type with a
     * pending callback only reloads.
     */
    public void onEvent(SessionChangeEvent event)
    {
        if (mCallBackFunction == null)
        {
            return;
        }
        switch (event.type)
        {
            case SessionChangeEvent.LOGIN:
                mCallBackFunction.onCallBack(getCurrentUser());
                break;

            default:
                break;
        }
        webView.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates only once. Because later calls reuse vView, it must be detached from any old
        // parent below; adding a view that still has a parent to a new container throws.
        if (vView == null) {
            vView = super.onCreateView(inflater, container, savedInstanceState);
        }
        //该页面不显示HeadBar
        if (mBActivity.getSupportActionBar() != null) {
            mBActivity.getSupportActionBar().hide();
        }

        ViewGroup parent = (ViewGroup) vView.getParent();
        if (parent != null) {
            parent.removeView(vView);
        }
        return vView;
    }

    /** Shown again (the home hides and shows its tabs): the bar the other tabs show is hidden again. */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden && mBActivity.getSupportActionBar() != null) {
            mBActivity.getSupportActionBar().hide();
        }
    }

    @Override
    protected void initViews(View v)
    {
        super.initViews(v);
        if(mUrl==null) {
            mUrl = "http://quan.auto.sohu.com/";
        }
        setUrl(mUrl);
        // Links the page navigates to open in a new CarForumActivity instead of this web view,
        // carrying the target under the "url" key that onCreate reads.
        webView.setOnBridgeUrlLoadingListener((view, url) ->
        {
            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            IntentUtils.IntentRightToLeft(mBActivity, CarForumActivity.class,null,bundle);
        });
        // Both footer views are inflated without a parent, added to the footer and hidden; the
        // bridge handlers later decide which one shows.
        vCommentButton = LayoutInflater.from(mContext).inflate(R.layout.view_comment_button, null);
        vCommentButton.setOnClickListener(v1 ->
        {
            //评论按钮
            injectJsEvent("commentButtonClickEvent", "commentButtonClick", null);
        });
        vCommentBar = LayoutInflater.from(mContext).inflate(R.layout.view_comment_bar, null);
        // The praise icon sits inside the comment button layout, not the comment bar.
        ivPraise = (ImageView) vCommentButton.findViewById(R.id.iv_praise);
        flContentFooter.addView(vCommentButton);
        flContentFooter.addView(vCommentBar);
        vCommentButton.setVisibility(View.GONE);
        vCommentBar.setVisibility(View.GONE);
        mInputFragment = CarForumInputFragment.newInstance();
        mInputFragment.setOnPraiseListener(this);
        mInputFragment.setOnSendListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.ll_car_forum_fragment_comment_bar, mInputFragment).commit();
    }

    @Override
    protected void initAvailableJSAPI() {
        super.initAvailableJSAPI();

        // Lists the bridge paths the page may use; the names match the handlers registered in
        // initBridge and the events sent through injectJsEvent.
        mAvailableAPI.append("/onPageStatusChange")
                .append("/showTabBar")
                .append("/hideTabBar")
                .append("/showCommentButton")
                .append("/hideCommentButton")
                .append("/showCommentBar")
                .append("/hideCommentBar")
                .append("/setCommentBarHint")
                .append("/setLikeButtonStatus")
                .append("/onBackPressed")
                .append("/chooseImageFromGallery")
                .append("/noticeCoinChanged")
                .append("/likeButtonClick")
                .append("/sendButtonClick")
                .append("/backButtonClick");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Each start shows the host tab bar and tells the page it is visible; onStop sends the
        // matching false.
        setTabVisible(true);
        onPageStatusChange(true);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        onPageStatusChange(false);
    }

    private void onPageStatusChange(boolean isShow)
    {
        // Payload is a single flag, for example onStop produces {"isShow":false}.
        JSONObject json = new JSONObject();
        json.put("isShow", isShow);
        injectJsEvent("onPageStatusChangeFunc", "onPageStatusChange", json.toJSONString());
    }

    @Override
    protected void initBridge()
    {
        super.initBridge();
        webView.registerHandler("showTabBar", (data, function) -> setTabVisible(true));
        webView.registerHandler("hideTabBar", (data, function) -> setTabVisible(false));
        webView.registerHandler("showCommentButton", (data, function) ->
        {
            //底部的导航栏隐藏,显示评论按钮.如果此时评论框有显示则隐藏评论框
            setTabVisible(false);
            vCommentBar.setVisibility(View.GONE);
            vCommentButton.setVisibility(View.VISIBLE);
        });
        webView.registerHandler("hideCommentButton", (data, function) ->
        {
            //隐藏评论按钮和评论框
            vCommentBar.setVisibility(View.GONE);
            vCommentButton.setVisibility(View.GONE);
        });
        webView.registerHandler("showCommentBar", (data, function) ->
        {
            //隐藏底部导航栏和评论按钮，显示评论框.并设置提示字眼
            setTabVisible(false);
            vCommentButton.setVisibility(View.GONE);
            showCommentBarWithHint(data);
        });
        // Unlike hideCommentButton, this shows the tab bar again and also closes the keyboard
        // through withInputView.
        webView.registerHandler("hideCommentBar", (data, function) ->
        {
            //底部的导航栏显示,隐藏评论按钮和评论框
            setTabVisible(true);
            vCommentButton.setVisibility(View.GONE);
            withInputView(false, false);
        });
        webView.registerHandler("setCommentBarHint", (data, function) -> setInputViewHint(data));
        webView.registerHandler("setLikeButtonStatus", (data, function) -> setLikeButtonStatus(data));
        // Inside MainActivity a back request asks for confirmation before quitting; in any other
        // host it just finishes that activity.
        webView.registerHandler("onBackPressed", (data, function) -> {
            if( getActivity() instanceof  MainActivity)
            {
                exit();
            }else{
                getActivity().finish();
            }

        });
        // The page's callback is passed along so the picked image can be answered later.
        webView.registerHandler("chooseImageFromGallery", (data, function) -> getImageFromGallery(function));
        webView.registerHandler("noticeCoinChanged", (data, function) ->
        {
            //金币变化
            EventBus.getDefault().post(new EXPChangeEvent());
        });
    }


    /**
     * Acts only when hosted by MainActivity. There, whenever the session holds a helper token,
     * both comment views are hidden whatever visible is. So in a handler such as
     * showCommentButton, the visibility calls made after this method decide what ends up shown.
     */
    private void setTabVisible(boolean visible)
    {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabVisible(visible);
            if (Session.getInstance(mContext).getHelperToken() != null)
            {
                vCommentButton.setVisibility(View.GONE);
                vCommentBar.setVisibility(View.GONE);
            }
        }
    }

    private void exit()
    {
        SimpleDialog.getCustomAlertDialog(mBActivity, R.style.CustomDialog)
                .setTitle("温馨提示").setMessage("您确定要退出吗？").setOkButton("确定", (v) ->
        {
            // Confirming ends the whole process with status 0, not just this activity.
            System.exit(0);
        }).show();
    }

    /**
     * Expects JSON like {"style":1,"placeholder":"text"}; style 1 becomes a true second argument
     * to withInputView, any other value false.
     */
    private void showCommentBarWithHint(String data)
    {
        JSONObject jsonObject = JSON.parseObject(data);
        int style = jsonObject.getInteger("style");
        String placeHolder = jsonObject.getString("placeholder");
        mInputFragment.setHint(placeHolder + "");
        withInputView(true, style == 1);
    }

    /**
     * Status 1 means liked and any other value means not liked; the result updates both the input
     * fragment and the button icon.
     */
    private void setLikeButtonStatus(String data)
    {
        JSONObject jsonObject = JSON.parseObject(data);
        boolean isPraised = (jsonObject.getInteger("status").intValue() == 1);
        mInputFragment.setPraise(isPraised);
        ivPraise.setImageResource(isPraised ? R.drawable.ic_praise_press : R.drawable.ic_praise_normal);
        //更新“赞”按钮状态
        final boolean praised = isPraised;
        // The listener is replaced on every call so it captures the current state. After
        // {"status":1} a tap sends {"status":2}; after any other status it sends 1.
        ivPraise.setOnClickListener(x -> {
            JSONObject obj = new JSONObject();
            obj.put("status", !praised ? 1 : 2); //点赞的状态，1-点赞，2-取消
            injectJsEvent("likeButtonClickEvent", "likeButtonClick", obj.toJSONString());
        });
    }

    /**
     * Takes the same payload as showCommentBarWithHint, but shows the bar before setting the hint
     * and passes the placeholder unchanged.
     */
    private void setInputViewHint(String data)
    {
        JSONObject jsonObject = JSON.parseObject(data);
        int style = jsonObject.getInteger("style");
        String placeholder = jsonObject.getString("placeholder"); // 评论框上的提示语，字串
        withInputView(true, style == 1);
        mInputFragment.setHint(placeholder);
    }

    /**
     * Always hides the input fragment's image and praise controls and ties the keyboard to the
     * bar: showing the bar opens it, hiding the bar closes it.
     */
    private void withInputView(boolean showCommentBar, boolean hasPraised)
    {
        mInputFragment.setChooseImageVisible(false); //隐藏
        if (showCommentBar) {
            mInputFragment.showKeyboard();
        } else {
            mInputFragment.hideKeyboard();
        }
        vCommentBar.setVisibility(showCommentBar ? View.VISIBLE : View.GONE);
        mInputFragment.setPraiseVisible(false);
    }

    @Override
    public void onSend(String text)
    {
        // Forwards the text typed in the input fragment as {"comment": text}.
        JSONObject obj = new JSONObject();
        obj.put("comment", text); // 评论内容
        injectJsEvent("sendButtonClickEvent", "sendButtonClick", obj.toJSONString());
    }

    @Override
    public void onSendImage(String path)
    {
        //do nothing
    }

    @Override
    public void onPraise(boolean b)
    {
        // True sends 1 and false sends 2, the same encoding the comment button's like listener
        // uses.
        JSONObject obj = new JSONObject();
        obj.put("status", b ? 1 : 2); //点赞的状态，1-点赞，2-取消

        injectJsEvent("likeButtonClickEvent", "likeButtonClick", obj.toJSONString());
    }

    /**
     * A back press posted on the bus is not handled natively; it is passed to the page, which can
     * answer through the onBackPressed handler.
     */
    public void onEvent(BackPressedEvent event){
        backButtonClick();
    }

    public void backButtonClick()
    {
        injectJsEvent("backButtonClickEvent", "backButtonClick", null);
    }

    public void onEvent(ShowUpgradeDialogEvent event){
        // Looks up the level-up entry for event.level in the reward rules and shows it in a
        // dialog; the level is used directly as an array index.
        RewardRulesImage rewardRulesImage = RewardRulesImage.getInstance(getActivity());
        RewardRules rewardRules = rewardRulesImage.getRewardRules();
        RewardRulesDialog dialog = new RewardRulesDialog(getActivity(),null,null,rewardRules.levelUp[event.level]);
        dialog.show();
    }

    /**
     * 从相册获取图片的代码
     */
    protected void getImageFromGallery(CallBackFunction callBackFunction)
    {
        // Stored in the field that onEvent(SessionChangeEvent) also reads. The picker result is
        // delivered to this fragment's onActivityResult with request code 403.
        mCallBackFunction = callBackFunction;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 403);
    }

}
