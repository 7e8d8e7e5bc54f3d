/*
 * Shows a weekly ranked list of violation hot spots passed in by intent, lets the user re-rank it
 * by district through a popup, and opens a detail dialog when a row is tapped. init reads the
 * intent extras and wires up the list, title bar and listeners. The district popup calls
 * getTopPunishes, and a row tap calls getPunishDetail. Both network callbacks hand their result to
 * mHandler by message code, and the handler refreshes the adapter, toggles the empty-state image
 * or shows the dialog. mSelected is the one piece of state carried between popups, so the chosen
 * district stays highlighted.
 */
package com.sohu.auto.helper.modules.hotregionofviolation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.popupwindow.CustomPopupWindow;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.District;
import com.sohu.auto.helper.entitys.PunishDetail;
import com.sohu.auto.helper.entitys.TopPunishes;
import com.sohu.auto.helper.entitys.TopPunishesPunishes;
import com.sohu.auto.helper.modules.hotregionofviolation.adapter.HotRegionListAdapter;
import com.sohu.auto.helper.modules.hotregionofviolation.adapter.HotRegionSortAdapter2;
import com.sohu.auto.helper.modules.hotregionofviolation.dialog.DialogHotRegion;
import com.sohu.auto.helper.protocol.toppunishes.GetPunishDetailResponse;
import com.sohu.auto.helper.protocol.toppunishes.GetTopPunishesResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.List;

public class HotRegionMainActivity extends BaseActivity{
	
	private ListView mListView;
	private HotRegionListAdapter mHotRegionListAdapter;
	private TitleNavBarView mTitleNavBarView;
	private TopPunishes mTopPunishes;
	private List<District> mDistricts;
	/**
	 * Index into mDistricts of the last district picked in the popup. It starts at the first entry
	 * and is handed to each new sort adapter for highlighting.
	 */
	private int mSelected = 0;
	private TextView mUpdaTextView;
	private ImageView mNoDataImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_region_main);
		init();
	}
	
	private void init(){
		// Both extras come from the starting intent. topPunishe must be present because its
		// updateTime and list are read right below, while districts may be null.
		mTopPunishes = (TopPunishes)this.getIntent().getSerializableExtra("topPunishe");
		mDistricts = (List<District>) this.getIntent().getSerializableExtra("districts");
		mListView = (ListView) this.findViewById(R.id.list);
		mTitleNavBarView = (TitleNavBarView) this.findViewById(R.id.title);
		mUpdaTextView = (TextView) this.findViewById(R.id.updateTime);
		mNoDataImageView = (ImageView) this.findViewById(R.id.noData);
		mUpdaTextView.setText("更新于"+mTopPunishes.updateTime);
		// The adapter keeps a reference to the list inside mTopPunishes, so later clears and
		// refills change that list in place.
		mHotRegionListAdapter = new HotRegionListAdapter(mContext, mTopPunishes);
		mListView.setAdapter(mHotRegionListAdapter);
		// Needs the adapter to be set first, since it reads the adapter's count.
		setNoDataViewVisibility();
		setTitleNaviView();
		setListener();
	}
	
	/**
	 * Shows the no-data image instead of the list when the adapter is empty; INVISIBLE keeps the
	 * hidden view's space in the layout.
	 */
	private void setNoDataViewVisibility(){
		if(mHotRegionListAdapter.getCount()==0){
			mNoDataImageView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.INVISIBLE);
		}else{
			mNoDataImageView.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setTitleNaviView(){
		mTitleNavBarView.setMessage("违章高发周排行");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(HotRegionMainActivity.this, null, null);
			}
		});
		// Without a district list there is nothing to sort by, so the right title button is
		// removed.
		if(mDistricts!=null){
			mTitleNavBarView.setOkButton("", R.drawable.btn_sort_xml, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCustomPopup(mTitleNavBarView.getOkTextView());
				}
			});
		}else{
			mTitleNavBarView.setOkButtonVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens a district picker anchored to the title bar's right button, which shows its pressed
	 * image until the popup is dismissed. Picking a row closes the popup, records the index in
	 * mSelected and requests that district's ranking.
	 */
	private void showCustomPopup(final TextView okTextView){
		okTextView.setBackgroundResource(R.drawable.btn_sort_press_down);
		final CustomPopupWindow customPopupWindow = new CustomPopupWindow(mContext);
		customPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	okTextView.setBackgroundResource(R.drawable.btn_sort_normal);
            }
        });
		HotRegionSortAdapter2 adapter = new HotRegionSortAdapter2(mContext, mSelected, mDistricts);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hot_region_sort, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				customPopupWindow.dismiss();
				mSelected = position;
			    // Passes the chosen District's value as the sort key, with sort type district and
			    // the app-wide admin code as the city.
			    getTopPunishes(autoApplication.sAdminCode, "district",mDistricts.get(mSelected).value);
			}
		});
		// The popup is 213dp wide. Its height is 45dp per row for one to six rows and otherwise
		// the 213dp cap. For example, 4 districts give four times the pixel size of 45dp, while 0
		// or 7 and more districts give 213dp.
		int heightPerDP = 45;
		int heightCommon = ToolUtil.dipToPx(mContext, 44);
		int heightMax = ToolUtil.dipToPx(mContext, 213);
		int heightPopup = heightMax;
		int count = adapter.getCount();
		if(count>0&&count<=6){
			heightPopup = (ToolUtil.dipToPx(mContext, heightPerDP)*count);
		}
		customPopupWindow.setContentView(view,ToolUtil.dipToPx(mContext, 213), heightPopup);
		customPopupWindow.setAnimation(R.style.UpEnterDownExit);
		customPopupWindow.show(okTextView,0,heightCommon);
	}
	
	private void setListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a ranked row requests the detail for that row's area.
				TopPunishesPunishes mTopPunishesPunishes = (TopPunishesPunishes) mHotRegionListAdapter.getItem(position);
				getPunishDetail(autoApplication.sAdminCode, mTopPunishesPunishes.area);
			}
		});
	}
	
	/**
	 * Both network callbacks post here, so adapter refreshes and dialogs run on the main thread
	 * that created the activity. Code 0 means new rows were loaded, 1 carries a PunishDetail to
	 * show, and 2 means the query came back empty.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mHotRegionListAdapter.notifyDataSetChanged();
				setNoDataViewVisibility();
				break;
			case 1:
				PunishDetail mPunishDetail = (PunishDetail)msg.obj;
				DialogHotRegion dialogHotRegion = DialogHotRegion.getDialogHotRegion(mContext, R.style.CustomDialog,mPunishDetail);
				dialogHotRegion.show();
				break;
			case 2:
				mHotRegionListAdapter.notifyDataSetChanged();
				setNoDataViewVisibility();
				HandlerToastUI.getHandlerToastUI(mContext, "对不起，该区暂无违章高发排行！");
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run afterwards, which does
			// nothing here.
			return false;
		}
	});
	
	private void getPunishDetail(String cityCode,String area){
		
		com.sohu.auto.helper.modules.home.toppunishes.TopPunishes.getPunishDetail(cityCode, area, new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
				GetPunishDetailResponse mGetPunishDetailResponse = (GetPunishDetailResponse)response;
				PunishDetail mPunishDetail = mGetPunishDetailResponse.mPunishDetail;
				mHandler.sendMessage(mHandler.obtainMessage(1, mPunishDetail));
			}
		});
	}
	
	private void getTopPunishes(String cityCode,String sortType,String sortKey){
		Print.println("sortKey : " + sortKey);
		com.sohu.auto.helper.modules.home.toppunishes.TopPunishes.getTopPunishes(cityCode, sortType, sortKey, new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
				GetTopPunishesResponse mGetTopPunishesResponse = (GetTopPunishesResponse)response;
				TopPunishes mTopPunishes2 = mGetTopPunishesResponse.mTopPunishes;
				// A null response body, a null list or an empty list all count as no data: the
				// list is emptied, and code 2 shows the empty view plus a toast.
				if(mTopPunishes2==null||mTopPunishes2.mTopPunishesPunishes==null||mTopPunishes2.mTopPunishesPunishes.size()==0){
					mHotRegionListAdapter.clearArrayList();
					mHandler.sendEmptyMessage(2);
					return;
				}
				// setArrayList appends, so the old rows are cleared first to replace the ranking
				// rather than extend it.
				mHotRegionListAdapter.clearArrayList();
				mHotRegionListAdapter.setArrayList(mTopPunishes2.mTopPunishesPunishes);
				mHandler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * Back plays the left-to-right finish through IntentUtils and then still passes through to the
	 * default key handling, as all other keys do.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			IntentUtils.finishLeftToRight(this, null, null);
			break;
		default:
			break;	
		}
		return super.onKeyDown(keyCode, event);
	}
}
