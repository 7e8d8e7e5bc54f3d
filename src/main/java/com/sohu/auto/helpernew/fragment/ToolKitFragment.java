/*
 * Builds a grid of toolbox entries and routes each tap to a screen. The grid holds five local
 * tools built from drawable and string resources, followed by entries fetched from the network.
 * onCreate fills the shared item list and the adapter. onCreateView inflates the view once and
 * binds the adapter to a three-column grid, which starts the fetch; its callback appends to the
 * same list the adapter shows. The fragment, its view and its list stay cached in a static field
 * until onDestroy clears them, and click relies on the local tools keeping positions 0 to 4.
 */
package com.sohu.auto.helpernew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.activity.AroundDealerActivity;
import com.sohu.auto.helpernew.activity.LiveTrafficActivity;
import com.sohu.auto.helpernew.activity.MaintainCostActivity;
import com.sohu.auto.helpernew.activity.SimpleWebViewActivity;
import com.sohu.auto.helpernew.activity.ToolboxWebviewActivity;
import com.sohu.auto.helpernew.activity.TrafficBureauLocActivity;
import com.sohu.auto.helpernew.adapter.ToolKitAdapter;
import com.sohu.auto.helpernew.entity.ToolKitItem;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.network.service.ToolKitNetWork;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ToolKitFragment extends BFragment {
    /**
     * Cached root view, kept across onCreateView calls so inflation and the network fetch happen
     * only once per fragment.
     */
    private View vView;
    private static ToolKitFragment instance;

    /**
     * Returns the same cached fragment on every call until it is destroyed, so its item list and
     * view survive between uses.
     */
    public static ToolKitFragment newInstance() {
        if (instance == null) {
            instance = new ToolKitFragment();
        }
        return instance;
    }

    private RecyclerView rvToolKit;
    private ToolKitAdapter mToolKitAdapter;
    /**
     * The icon order must match the string array order and the positions handled in click.
     */
    private int[] itemImgRes = {R.drawable.ic_toolbox_live_traffic,
            R.drawable.ic_toolbox_maintain, R.drawable.ic_toolbox_car_estimation,
            R.drawable.ic_toolbox_around_map, R.drawable.ic_toolbox_peccancy_deal_address};
    private String[] itemTextRes;

    private List<ToolKitItem> toolKitItems ;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemTextRes = getResources().getStringArray(R.array.tool_kit_item_text_list);
        toolKitItems = new ArrayList<>();
        // The loop is bounded by the icon array, so the string array needs at least as many
        // entries or indexing throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < itemImgRes.length; i++) {
            ToolKitItem toolKitItem = new ToolKitItem();
            toolKitItem.name = itemTextRes[i];
            // The drawable resource id is stored in decimal text form; a null link marks the item
            // as a local tool.
            toolKitItem.icon = "" + itemImgRes[i];
            toolKitItem.link = null;
            toolKitItems.add(toolKitItem);
        }
        mToolKitAdapter = new ToolKitAdapter(getActivity().getApplicationContext(), toolKitItems);
        // The adapter position is passed straight to click, so it doubles as an index into
        // toolKitItems.
        mToolKitAdapter.setItemClickListener((view, itemPos) -> {
            click(itemPos);
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (vView == null) {
            vView = inflater.inflate(R.layout.fragment_tool_kit, null);
            initViews(inflater);

        }
        initToolKitFragmentActionbar();
        // A cached view may still be attached to the container of an earlier call, and Android
        // throws IllegalStateException when a view that already has a parent is added again.
        ViewGroup vg = (ViewGroup) vView.getParent();
        if (vg != null) {
            vg.removeView(vView);
        }
        return vView;
    }

    /** Shown again (the home hides and shows its tabs): the bar 我的 and the forum hide, with this tab's title. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initToolKitFragmentActionbar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vView = null;
        // Only the cached instance clears the static field, so destroying some other instance
        // leaves the cache intact.
        if (instance == this) {
            instance = null;
        }
    }

    private void initViews(LayoutInflater inflater) {
        rvToolKit = (RecyclerView) vView.findViewById(R.id.rv_tool_kit);
        // With three columns, the five local tools fill one row and two cells of the next, and
        // remote items follow.
        rvToolKit.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvToolKit.setAdapter(mToolKitAdapter);
        getToolKitItemFromWeb();
    }

    /**
     * 从网络获取工具箱数据
     */
    private void getToolKitItemFromWeb() {
        ToolKitNetWork.getInstance().getToolBoxItem(new Callback<Map<String, List<ToolKitItem>>>() {
            @Override
            public void success(Map<String, List<ToolKitItem>> stringListMap, Response response) {
                List<ToolKitItem> items = stringListMap.get("toolbox");
                // A remote item is appended only if no item already in the list has an equal link.
                // Items appended earlier in this loop are compared too, so repeats within one
                // response are dropped as well.
                for (ToolKitItem temp : items) {
                    boolean isExist = false;
                    for (ToolKitItem toolKitItem : toolKitItems) {
                        if (temp.link.equals(toolKitItem.link)) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        toolKitItems.add(temp);
                    }
                }
                // The adapter is refreshed with the same list it already holds, now extended.
                mToolKitAdapter.updateItems(toolKitItems);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    //初始化actionbar布局 ,添加title内容和设置返回按钮隐藏
    public void initToolKitFragmentActionbar() {
        // A fresh bar layout is inflated on every call, from both onCreateView and
        // onHiddenChanged.
        mBActivity.getSupportActionBar().show();
        View actionbarView = LayoutInflater.from(mBActivity)
                .inflate(R.layout.actionbar_back_title, null);
        actionbarView.findViewById(R.id.actionbar_back).setVisibility(View.GONE);
        ((TextView) actionbarView.findViewById(R.id.actionbar_title)).setText("工具箱");
        ActionbarUtils.initActionBarContent(mBActivity, actionbarView);
    }

    /**
     * 点击item相应的处理
     *
     * @param itemPos 点击的item的位置
     */
    private void click(int itemPos) {
        // Positions 0 to 4 are the local tools in itemImgRes order; any higher position is an item
        // appended from the network.
        switch (itemPos) {
            case 0:
                // A result of -1 is treated as no network: a toast is shown and nothing is opened.
                // Case 3 follows the same rule.
                if (-1 == ToolUtil.netWorkStatus(mContext)) {
                    HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.tool_kit_fragment_net_error));
                } else {
                    MobclickAgent.onEvent(mContext, "WZ_Tools_RoadCondition");
                    IntentUtils.IntentRightToLeft(getActivity(), LiveTrafficActivity.class, null, null);
                }
                break;
            case 1:
                MobclickAgent.onEvent(mContext, "WZ_Tools_MaintenancePrice");
                IntentUtils.IntentRightToLeft(getActivity(), MaintainCostActivity.class, null, null);
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "WZ_Tools_UsedCarEvaluation");
                // SimpleWebViewActivity reads its "title" and "url" values, both taken from string
                // resources.
                Bundle bundle = new Bundle();
                bundle.putString("title", mBActivity.getString(R.string.simple_web_view_activity_used_car_estimation_title));
                bundle.putString("url", mBActivity.getString(R.string.simple_web_view_activity_used_car_estimation_url));
                IntentUtils.IntentRightToLeft(mBActivity, SimpleWebViewActivity.class, null, bundle);
                break;
            case 3:
                if (-1 == ToolUtil.netWorkStatus(mContext)) {
                    HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.tool_kit_fragment_net_error));
                } else {
                    MobclickAgent.onEvent(mContext, "WZ_Tools_Service");
                    IntentUtils.IntentRightToLeft(getActivity(), AroundDealerActivity.class, null, null);
                }
                break;
            case 4:
                MobclickAgent.onEvent(mContext, "WZ_Tools_TMB");
                // This case starts the activity directly with startActivity rather than through
                // IntentUtils.
                Intent intent = new Intent(mContext, TrafficBureauLocActivity.class);
                startActivity(intent);
                break;

            default:
                // The analytics event is picked by exact display name; other remote items log no
                // event but still open.
                if ("保险比价".equals(toolKitItems.get(itemPos).name)) {
                    MobclickAgent.onEvent(mContext, "WZ_Tools_CarInsuranceComparison");
                } else if ("麦轮胎".equals(toolKitItems.get(itemPos).name)) {
                    MobclickAgent.onEvent(mContext, "WZ_Tools_MaiTire");
                }
                Bundle toolBundle = new Bundle();
                // The item's link and name are passed under "url" and "title", so a remote item
                // opens its own page.
                toolBundle.putString("url", toolKitItems.get(itemPos).link);
                toolBundle.putString("title", toolKitItems.get(itemPos).name);
                IntentUtils.IntentRightToLeft(getActivity(), ToolboxWebviewActivity.class, null, toolBundle);
                break;
        }

    }
}
