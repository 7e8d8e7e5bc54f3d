/*
 * Shows the car series of one brand as an expandable list. When the user picks an entry, it
 * fetches that entry's model years and opens the year list. The brand comes from the launching
 * intent: its position selects the series list from the application's shared brand list, and its
 * name titles the screen. A child click packs brand and series extras into an intent and posts it
 * to mHandler as message 1. Message 1 sends a detail request, and the reply comes back as message
 * 2, which adds the years and starts SimpleListActivity with flag 0 for a result.
 */
package com.sohu.auto.helper.modules.trunk.choosecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.adapter.UpdateViewAdapter;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarModelYear;
import com.sohu.auto.helper.entitys.CarSeries;
import com.sohu.auto.helper.protocol.carbarn.SearchModelDetailRequest;
import com.sohu.auto.helper.protocol.carbarn.SearchModelDetailResponse;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估车型的车系详情
 */
public class SeriesActivity extends BaseActivity {

    public class Content {
        public String groupString;
        public List<String> childList;
    }

    private IphoneTreeView mSeriesListView;
    /**
     * Index into autoApplication.sCarBrands. It defaults to 0, the first brand, when the intent
     * carries no "brandPosition" extra.
     */
    private int mBrandPosition;
    private BaseExpandableListAdapter mSeriesAdapter;
    private List<CarSeries> mCarSeries;
    private UpdateViewAdapter mUpdateViewAdapter;
    private String mBrandIdString;
    private String mBrandNameString;
    private String mSeriesIdString;
    private String mSeriesNameString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_series);
        init(mContext);
    }

    /**
     * 初始化各个视图
     */
    private void init(Context context) {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_series, null);
        mSeriesListView = (IphoneTreeView) findViewById(R.id.seriesListView);
        mUpdateViewAdapter = new UpdateViewAdapter(mContext, mSeriesListView);
        // Pins the inflated head layout at the top of the tree view, with a height of 30 dp
        // converted to pixels plus 2.
        mSeriesListView.setHeaderView(headView, ToolUtil.dipToPx(mContext, 30) + 2);
        // Intent data is read first because the title and the list both depend on it:
        // setTitleNavBar shows mBrandNameString and setSeriesListView uses mBrandPosition.
        getIntentData();
        setTitleNavBar();
        setSeriesListView();
    }

    /**
     * 获得intent里的意图数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mBrandPosition = intent.getIntExtra("brandPosition", 0);
        mBrandIdString = intent.getStringExtra("brandIdString");
        mBrandNameString = intent.getStringExtra("brandNameString");
    }

    /**
     * 初始化车系列表
     */
    private void setSeriesListView() {
        // mBrandPosition must be a valid index into the shared brand list, or get throws. The
        // adapter is handed a reference to this same list.
        mCarSeries = autoApplication.sCarBrands.get(mBrandPosition).carSeries;
        mSeriesAdapter = new ReleaseSeriesAdapter(mContext, mCarSeries, mUpdateViewAdapter, mSeriesListView);
        mUpdateViewAdapter.setAdapter(mSeriesAdapter);
        mSeriesListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                intent.putExtra("brandIdString", mBrandIdString);
                intent.putExtra("brandNameString", mBrandNameString);

                // Group and child positions index mCarSeries with no offset. The adapter's groups
                // must therefore map one-to-one onto mCarSeries. The id and name are kept in
                // fields, and case 2 sets them again from the reply's own intent.
                mSeriesIdString = mCarSeries.get(groupPosition).models.get(childPosition).id;
                mSeriesNameString = mCarSeries.get(groupPosition).models.get(childPosition).name;
                intent.putExtra("seriesIdString", mSeriesIdString);
                intent.putExtra("seriesIdpinyin", mCarSeries.get(groupPosition).models.get(childPosition).pinyin);
                intent.putExtra("seriesNameString", mSeriesNameString);
                // The request is not sent from the listener itself. It is queued on mHandler as
                // message 1 and handled on the handler's looper after this callback returns.
                mHandler.sendMessage(mHandler.obtainMessage(1, intent));
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }

        });
    }

    /**
     * 设置导航栏标题，及返回按钮
     */
    private void setTitleNavBar() {
        TextView titleView = (TextView) findViewById(R.id.seriesTetleTv);
        titleView.setText(mBrandNameString);
        TextView closeTv = (TextView) findViewById(R.id.closeTv);
        closeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });
    }

    /**
     * Created during field initialization, so its callback runs on the looper of the thread that
     * constructs the activity. Message 1 carries the prepared intent into the network request, and
     * message 2 carries that same intent plus the fetched years to startActivityForResult.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // 请求该车系的年款
                final Intent intent = (Intent) msg.obj;
                // The series id chosen in the click listener is the key sent in
                // SearchModelDetailRequest.
                String modelIdString = intent.getStringExtra("seriesIdString");
                ClientSession.getInstance().asynGetResponse(new SearchModelDetailRequest(modelIdString), new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                        ArrayList<CarModelYear> carModelYears = ((SearchModelDetailResponse) response).carModelYears;
                        // Whatever thread onResponse runs on, the reply is handed back as message
                        // 2, so the activity is started from the handler. The original intent is
                        // reused as msg.obj so its series extras travel with it.
                        Message message = mHandler.obtainMessage(2, intent);
                        Bundle bundle = new Bundle();
                        // The year list travels in the message's Bundle, because msg.obj already
                        // holds the intent.
                        bundle.putSerializable("carModelYears", carModelYears);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
                break;
            case 2: // 得到该车系的年款并跳转到年款
                Intent intent2 = (Intent) msg.obj;
                ArrayList<CarModelYear> carModelYears = (ArrayList<CarModelYear>) msg.getData().getSerializable("carModelYears");
                // Retargets the reused intent at SimpleListActivity; the extras set in the click
                // listener stay in place.
                intent2.setClass(SeriesActivity.this, SimpleListActivity.class);
                intent2.putExtra("brandIdString", mBrandIdString);
                intent2.putExtra("brandNameString", mBrandNameString);
                mSeriesIdString = intent2.getStringExtra("seriesIdString");
                mSeriesNameString = intent2.getStringExtra("seriesNameString");
                intent2.putExtra("title", "年款");
                intent2.putExtra("carModelYears", carModelYears);
                // Flag 0 tells SimpleListActivity to build its rows from carModelYears and show
                // them as a year list.
                intent2.putExtra("flag", 0);

                // Request code 0 is also the code SimpleListActivity uses when it chains to its
                // next list.
                startActivityForResult(intent2, 0);
                break;
            default:
                break;
            }
            return false;
        }
    });

}
