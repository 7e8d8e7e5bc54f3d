/*
 * Runs a post-composing screen where the user types text and attaches either picked images or one
 * parsed web link, then hands the post to a presenter. Image picking and link entry run as
 * separate screens whose results come back through onActivityResult. A returned link is shown in a
 * card and sent to the presenter, which reports progress back through parseLink. On send, publish
 * fills paramMap. With images the presenter uploads them first, and uploadImgSuccess adds the
 * image ids before publishing. Otherwise the link fields or the text alone go straight out. The
 * upload and publish callbacks stop the loading indicator and clear paramMap.
 */
package com.sohu.auto.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.base.widget.dialog.BaseMaterialDesignDialog;
import com.sohu.auto.base.widget.imagespickers.ImageConfig;
import com.sohu.auto.base.widget.imagespickers.ImageSelector;
import com.sohu.auto.news.R;
import com.sohu.auto.news.contract.PublishHeadLineContract;
import com.sohu.auto.news.entity.ParsingLinkResponse;
import com.sohu.auto.news.ui.activity.PublishHeadlineAddLinkActivity;
import com.sohu.auto.news.ui.adapter.PublishImgAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishHeadLineFragment extends BaseFragment implements PublishHeadLineContract.View {

    private SHAutoActionbar mActionbar;
    private EditText mEditText;
    private GridView mGridView;
    private PublishImgAdapter mAdapter;
    private LinearLayout mLlAdd;
    private RelativeLayout mRlParseLink;
    private TextView mTvParseResult;
    private TextView mTvAddPic;
    private TextView mTvAddLink;
    private ImageView mIvLinkCover;
    private ImageView mIvDeleteLink;

    /**
     * Replaced wholesale by each picker result. A non-empty list makes publish take the image
     * path, even when a link is also attached.
     */
    private ArrayList<String> mPathList = new ArrayList<>();
    /**
     * Raw map built up across publish and uploadImgSuccess. It must be cleared after each attempt,
     * or keys from a previous attempt are sent again.
     */
    private HashMap paramMap = new HashMap();
    private PublishHeadLineContract.Presenter mPresenter;
    /**
     * Trimmed text captured when send is tapped. publish reads it instead of the EditText.
     */
    private String mContent;
    /**
     * Compared against the trimmed length. For example, 1001 characters go to exceedLimit, while
     * exactly 1000 are accepted.
     */
    private static final int LENGTH_LIMIT = 1000;
    /**
     * The two request codes are how onActivityResult tells a picker result from a link result.
     */
    public static final int REQUEST_CODE = 1003;
    public static final int REQUEST_CODE_LINK = 1004;
    /**
     * 0：解析中  1：解析失败 2：连接超时 3：解析成功*/
    private int mState;
    /**
     * Set only by a successful parse (state 3) and nulled by the delete button. Non-null means a
     * link is attached, both for publish and for the back-press check.
     */
    private ParsingLinkResponse mParingResponse;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_publish_headline;
    }

    @Override
    protected void onInitView() {
        mActionbar = findViewById(R.id.action_bar);
        mEditText = findViewById(R.id.content_et);
        mGridView = findViewById(R.id.grid);
        mLlAdd = findViewById(R.id.ll_add);
        mRlParseLink = findViewById(R.id.rl_parse_link);
        mTvParseResult = findViewById(R.id.tv_parse_result);
        mTvAddPic = findViewById(R.id.tv_add_pic);
        mTvAddLink = findViewById(R.id.tv_add_link);
        mIvLinkCover = findViewById(R.id.iv_cover);
        mIvDeleteLink = findViewById(R.id.iv_delete);

        mActionbar.setRightTvColor(getResources().getColor(R.color.cB1));
        mActionbar.setLeftTxColor(getResources().getColor(R.color.cG1));

        // Called by the adapter. It hides the grid and shows the add-buttons row again.
        mAdapter = new PublishImgAdapter(this, () -> {
            mLlAdd.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        });
        mGridView.setAdapter(mAdapter);

        //点击事件处理
        mActionbar.setListener(event -> {
            if (event == SHAutoActionbar.ActionBarEvent.LEFT_TEXT_CLICK) {
                mUMengMap.clear();
                mUMengMap.put("Action", "Cancel");
                MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);
                onBackPressed();
            } else if (event == SHAutoActionbar.ActionBarEvent.RIGHT_TEXT_CLICK) {
                // Disables and greys the send button at once so a second tap cannot start a second
                // publish. The failure paths and the empty-post path undo this through
                // resetActionbar.
                mActionbar.setRightTxEnabled(false);
                mActionbar.setRightTvColor(getResources().getColor(R.color.cG2));
                // Trimming makes whitespace-only input count as empty in publish.
                mContent = mEditText.getText().toString().trim();
                publish();
            }
        });
        //添加图片
        mTvAddPic.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Action", "Add_pic");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);
            toSelectPic();
        });
        //添加链接
        mTvAddLink.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Action", "Add_url");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);
            Intent intent = new Intent(getActivity(), PublishHeadlineAddLinkActivity.class);
            // The entered link returns through onActivityResult under REQUEST_CODE_LINK.
            startActivityForResult(intent, REQUEST_CODE_LINK);
        });
        //点击链接item
        mRlParseLink.setOnClickListener(v -> toLinkDetail());
        //移除链接
        mIvDeleteLink.setOnClickListener(v -> {
            mUMengMap.clear();
            mUMengMap.put("Action", "Delete_url");
            MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);
            // Resets the link card and clears the stored response, so publish and onBackPressed
            // treat the post as having no link.
            mTvParseResult.setText("");
            mIvLinkCover.setImageResource(R.mipmap.ic_publish_link_placeholder);
            mParingResponse = null;
            mRlParseLink.setVisibility(View.GONE);
            mLlAdd.setVisibility(View.VISIBLE);
            if (mState == 0) {//正在解析中取消订阅
                mPresenter.unSubscriptionParsingLink();
            }
        });
    }

    /**
     * 显示网页详情*/
    private void toLinkDetail() {
        // Does nothing until a parse has succeeded, because only state 3 stores the response.
        if (mParingResponse != null) {
            RouterManager.getInstance().createUri("/web/simple")
                    .addParams("url", mParingResponse.getOriginal_url())
                    .buildByUri();
        }
    }


    /**
     * 跳转选择图片页面
     * */
    private void toSelectPic() {
        //隐藏输入框
        InputMethodManager imm = (InputMethodManager)getHoldingActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the picker screen covers this one.
        if (imm!=null){
            imm.hideSoftInputFromWindow(getHoldingActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

        ImageConfig imageConfig
                = new ImageConfig.Builder()
                .steepToolBarColor(getResources().getColor(R.color.transparent))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                // 已选择的图片路径
                .pathList(new ArrayList<String>())
                .requestCode(REQUEST_CODE)
                // 第一个是否显示相机
                .showCamera()
                .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }


    private void publish() {
        // The length check comes first. Over the limit, nothing is sent and exceedLimit re-enables
        // the send button.
        if (mContent.length() > LENGTH_LIMIT) {
            exceedLimit();
        } else {
            // Empty text adds no "content" key, so image-only or link-only posts carry no text
            // field.
            if (!mContent.isEmpty())
                paramMap.put("content", mContent);
            // Images take priority. On this path the link fields are never added, and publishing
            // continues in uploadImgSuccess.
            if (mPathList != null && mPathList.size() > 0) {//有图片
                startLoading();
                mPresenter.uploadImg(mPathList);
            } else if (mParingResponse != null) {//只有链接
                startLoading();
                paramMap.put("linkUrl", mParingResponse.getOriginal_url());
                // Adds videoId only when the parsed link carries a non-empty video id.
                if (!TextUtils.isEmpty(mParingResponse.getVideo_id())) {//为视频创建视频对象
                    paramMap.put("videoId", mParingResponse.getVideo_id());
                }
                paramMap.put("sohucsUrl", mParingResponse.getSohucs_url());
                paramMap.put("sohucsId", new Integer(mParingResponse.getSohucs_id()));
                paramMap.put("title", mParingResponse.getTitle());
                mPresenter.publishHeadLine(paramMap);
            } else if (!mContent.isEmpty()) {//只有文字
                startLoading();
                mPresenter.publishHeadLine(paramMap);
            } else {//文字无图片无链接
                resetActionbar();
                ToastUtils.show(getContext(), getString(R.string.publish_empty_tip));
            }
        }
    }

    private void resetActionbar() {
        mActionbar.setRightTxEnabled(true);
        mActionbar.setRightTvColor(getResources().getColor(R.color.cB1));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its selection under "select_result". That list replaces any earlier
        // selection and switches the add row for the grid.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            mPathList = data.getStringArrayListExtra("select_result");
            mAdapter.refreshData(mPathList);
            mLlAdd.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_CODE_LINK && resultCode == Activity.RESULT_OK
                && data != null) {
            String link = data.getStringExtra(PublishHeadlineAddLinkActivity.LINK_ADDRESS);
            // Shows the card in the parsing state before the request starts. The presenter later
            // calls parseLink again with the outcome.
            parseLink(0, null);
            mPresenter.parseLink(link);
        }
    }

    @Override
    public void setPresenter(PublishHeadLineContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void uploadImgSuccess(String imgIds) {
        // Second step of the image path. paramMap already holds the content from publish, and this
        // adds the uploaded ids before publishing.
        paramMap.put("imageIds", imgIds);
        mPresenter.publishHeadLine(paramMap);
    }

    @Override
    public void uploadImgFail() {
        resetActionbar();
        stopLoading();
        ToastUtils.show(getContext(), getString(R.string.upload_img_fail));
        // Clearing here lets the next send rebuild the map from scratch.
        paramMap.clear();
    }

    @Override
    public void publishSuccess() {
        stopLoading();
        ToastUtils.show(getContext(), getString(R.string.publish_success));
        // Closes the host activity after a successful post.
        getHoldingActivity().finish();
        paramMap.clear();
    }

    @Override
    public void publishFail() {
        ToastUtils.show(getContext(), getString(R.string.publish_fail));
        stopLoading();
        resetActionbar();
        paramMap.clear();
    }

    @Override
    public void exceedLimit() {
        ToastUtils.show(getContext(), getString(R.string.exceed_limit));
        stopLoading();
        resetActionbar();
    }

    @Override
    public void showBackDialog() {
        // Asks for confirmation before discarding. OK finishes the activity, and Cancel only
        // dismisses the dialog.
        final BaseMaterialDesignDialog designDialog = new BaseMaterialDesignDialog(mActivity);
        designDialog.withContentMessage(getString(R.string.publish_back_tip))
                .withOKButtonText("确定")
                .withCancelButtonText("取消")
                .onCancelClick(v -> {
                    mUMengMap.clear();
                    mUMengMap.put("Action", "Cancel_toast_no");
                    MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);
                    designDialog.dismiss();
                })
                .onOkClick(v -> {
                    mUMengMap.clear();
                    mUMengMap.put("Action", "Cancel_toast_yes");
                    MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);
                    designDialog.dismiss();
                    getActivity().finish();
                });
        designDialog.show();
    }

    /**
     * @param state 解析结果
     * @param response 服务端返回的链接信息
     * */
    @Override
    public void parseLink(int state, ParsingLinkResponse response) {
        // Every state swaps the add row for the link card. Only the delete button brings the add
        // row back.
        mLlAdd.setVisibility(View.GONE);
        mRlParseLink.setVisibility(View.VISIBLE);

        mState = state;
        switch (state) {
            case 0://解析中
                mTvParseResult.setText("正在解析链接...");
                break;

            case 1://解析失败
                mTvParseResult.setText("解析失败");
                break;

            case 2://链接超时
                mTvParseResult.setText("请求超时,请重试");
                break;

            case 3://解析成功
                // The only place a response is stored. The response must be non-null for state 3,
                // because its title is read next.
                mParingResponse = response;
                mTvParseResult.setText(response.getTitle());
                // Shows the placeholder image while the cover loads from the returned URL.
                ImageLoadUtils.load(getContext(),R.mipmap.ic_publish_link_placeholder,response.getSohucs_url(),mIvLinkCover);
                break;

            default:
                break;
        }
    }

    /**
     *返回键处理*/
    @Override
    public boolean onBackPressed() {
        // Non-blank text, picked images or a parsed link counts as unsaved work and triggers the
        // dialog. Otherwise the activity closes at once. Returning true marks the back press as
        // handled in both cases.
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())
                || mPathList.size() != 0 || mParingResponse!=null) {
          showBackDialog();
        } else {
            getActivity().finish();
        }
        return true;
    }

    public interface Callback{
        void removeAllPicCallback();
    }

}
