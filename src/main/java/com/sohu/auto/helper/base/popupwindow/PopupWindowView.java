/*
 * Static helpers that inflate a layout into a PopupWindow and show it relative to an anchor view.
 * The two list popups size themselves from the adapter's row count, centre under the anchor, and
 * dismiss after forwarding an item click. The two map alerts share the static popupWindow field
 * and dismiss the one already shown before they build a new one. The bank alert keeps its popup in
 * a local variable, so the other methods never dismiss it.
 */
package com.sohu.auto.helper.base.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.ToolUtil;

public class PopupWindowView {
	/**
	 * Only the most recent popup from showAlertWindow or getAlertView; each of these two dismisses
	 * it before replacing it, so only one such alert is shown at a time.
	 */
	public static PopupWindow popupWindow = null;

	/**
	 * 弹出列表
	 * @param context
	 * @param anchorView
	 * @param groundId
	 *            背景布局
	 * @param listAdapter
	 */
	public static void showListWindow(final Context context, final View anchorView, int groundId, ListAdapter listAdapter, final AdapterView.OnItemClickListener onItemClickListener) {
		int popupWindowHeight;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Height is capped at five 50dp rows, and longer lists scroll: 8 items give 250dp and 3
		// items give 150dp, and both then get 41dp more for the rest of the layout.
		if (listAdapter.getCount() > 5) {
			popupWindowHeight = (5 * ToolUtil.dipToPx(context, 50));
		} else {
			popupWindowHeight = (listAdapter.getCount() * ToolUtil.dipToPx(context, 50));
		}
		popupWindowHeight += ToolUtil.dipToPx(context, 41);
		// The width is half the screen, for example 540px on a 1080px display.
		int popupWindowWidth = windowManager.getDefaultDisplay().getWidth() / 2;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(groundId, null);

		
		ListView lv_group = (ListView) view.findViewById(R.id.listView);
		lv_group.setAdapter(listAdapter);

		final PopupWindow mPopupWindow = new PopupWindow(view, popupWindowWidth, popupWindowHeight);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background is set because on older platform releases a popup without one is not
		// dismissed by outside touches or Back.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// This centres the popup under the anchor: a 540px popup over a 200px anchor gives
		// 270-100=170, and passing -170 moves the popup 170px left of the anchor's left edge.
		int xPos = mPopupWindow.getWidth() / 2 - anchorView.getWidth() / 2;

		// The popup is shown 10dp below the anchor's bottom edge.
		mPopupWindow.showAsDropDown(anchorView, -xPos, ToolUtil.dipToPx(context, 10));

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(parent, view,
									position, id);
						}
						// The caller's listener runs first, then the popup closes, so a caller
						// that reads the list still sees it on screen.
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
					}
				});
	}

	/**
	 * 弹出列表
	 * @param context
	 * @param anchorView
	 * @param groundId
	 *            背景布局
	 * @param listAdapter
	 */
	public static void showSearchRtaListWindow(final Context context, final View anchorView, int groundId,ListAdapter listAdapter,
			int popupWindowWidth,final AdapterView.OnItemClickListener onItemClickListener) {
		int popupWindowHeight;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (listAdapter.getCount() > 5) {
			popupWindowHeight = (5 * ToolUtil.dipToPx(context, 50));
		} else {
			// One extra row is added for the footer when there are five items or fewer, so 3 items
			// give 4×50dp=200dp; above five the height stays at 250dp and the footer scrolls with
			// the list.
			popupWindowHeight = ((listAdapter.getCount() + 1) * ToolUtil.dipToPx(context, 50));
		}
		int halfScreenWidth = windowManager.getDefaultDisplay().getWidth() / 2;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(groundId, null);


		ListView lv_group = (ListView) view.findViewById(R.id.listView);

		// The footer is one more list row, so a tap on it reaches onItemClickListener with
		// position equal to listAdapter.getCount().
		View  footerView = LayoutInflater.from(context).inflate(R.layout.footer_car_city, null);
		TextView tv = (TextView) footerView.findViewById(R.id.textView);
		tv.setText("添加其他城市");
		tv.setTextSize(12);

		lv_group.addFooterView(footerView);

		// The footer is added before the adapter is set, the order older platform releases require
		// for addFooterView.
		lv_group.setAdapter(listAdapter);

		final PopupWindow mPopupWindow = new PopupWindow(view, popupWindowWidth, popupWindowHeight);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Same centring as in showListWindow, with the width taken from the caller and the popup
		// placed directly against the anchor.
		int xPos = mPopupWindow.getWidth() / 2 - anchorView.getWidth() / 2;

		mPopupWindow.showAsDropDown(anchorView, -xPos, 0);

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view,
							position, id);
				}
				if (mPopupWindow != null) {
					// Dismissal goes through a message on a new instance's Handler, so the popup
					// closes on a later turn of that thread's queue, after this click callback
					// returns.
					PopupWindowView popupWindowView = new PopupWindowView();
					popupWindowView.mHandler.sendMessage(popupWindowView.mHandler.obtainMessage(0, mPopupWindow));
				}
			}
		});

	}

	/**
	 * The Handler has no Looper argument, so it binds to the Looper of the thread that creates the
	 * instance; what 0 carries in obj is the PopupWindow to dismiss.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				PopupWindow popupWindow = (PopupWindow) msg.obj;
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				break;
			default:
				break;
			}

			// Returning false lets Handler.handleMessage run as well after this callback.
			return false;
		}
	});

	
	public static void	showAlertWindow(final Context context,View view2,String messageString,String messageAddrString,View.OnClickListener onClickListener1,View.OnClickListener onClickListener2){
		int popupWindowWidth = ToolUtil.dipToPx(context, 275);
		int popupWindowHeight = ToolUtil.dipToPx(context, 65);
		// Any alert still shown from an earlier call is closed first, so two alerts never stack.
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int xPos = 0;
		int yPos = 0;
		// Half the screen width minus half the popup width: 1080px and 825px (275dp at 3x) give
		// 540-412=128, used as the offset from the anchor's left edge.
		xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindowWidth / 2;
		// The y offset is negated below, so it raises the popup above the anchor's bottom: a 600px
		// anchor with 195px and 138px give 300+195+138=633px.
		yPos = view2.getHeight()/2+popupWindowHeight+ToolUtil.dipToPx(context, 46);
		View viewLayout = LayoutInflater.from(context).inflate(R.layout.view_popupalertwindow_map, null);
		TextView messageNameTextView = (TextView) viewLayout.findViewById(R.id.messageNameTextView);
		TextView messageAddrTextView = (TextView) viewLayout.findViewById(R.id.messageAddrTextView);
		if (messageString != null) {
			messageNameTextView.setText(messageString);
		}
		if (messageAddrString != null) {
			messageAddrTextView.setText(messageAddrString);
		}
		// A null listener hides its button instead of leaving it with no action.
		Button toBtn = (Button)viewLayout.findViewById(R.id.to);
		if(onClickListener1!=null){
			toBtn.setOnClickListener(onClickListener1);
		}else{
			toBtn.setVisibility(View.GONE);
		}
		Button phoneBtn = (Button)viewLayout.findViewById(R.id.phone);
		if(onClickListener2!=null){
			phoneBtn.setOnClickListener(onClickListener2);
		}else{
			phoneBtn.setVisibility(View.GONE);
		}
		popupWindow = new PopupWindow(viewLayout, popupWindowWidth, popupWindowHeight);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view2, xPos, -yPos);

	}
	/**
	 * Builds the same alert as showAlertWindow and returns the inflated layout, so the caller can
	 * reach its views; the vertical offset comes from the screen height instead of the anchor
	 * height.
	 */
	public static View getAlertView(final Context context,View view2,String messageString,String messageAddrString,View.OnClickListener onClickListener1,View.OnClickListener onClickListener2){
		int popupWindowWidth = ToolUtil.dipToPx(context, 275);
		int popupWindowHeight = ToolUtil.dipToPx(context, 65);
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int xPos = 0;
		int yPos = 0;
		xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindowWidth / 2;
		// Half the screen height plus half the popup plus 36dp: 1920px, 195px and 108px give
		// 960+97+108=1165px above the anchor's bottom.
		yPos = windowManager.getDefaultDisplay().getHeight()/2+popupWindowHeight/2+ToolUtil.dipToPx(context, 36);
		View viewLayout = LayoutInflater.from(context).inflate(R.layout.view_popupalertwindow_map, null);
		TextView messageNameTextView = (TextView) viewLayout.findViewById(R.id.messageNameTextView);
		TextView messageAddrTextView = (TextView) viewLayout.findViewById(R.id.messageAddrTextView);
		if (messageString != null) {
			messageNameTextView.setText(messageString);
		}
		if (messageAddrString != null) {
			messageAddrTextView.setText(messageAddrString);
		}
		Button toBtn = (Button)viewLayout.findViewById(R.id.to);
		if(onClickListener1!=null){
			toBtn.setOnClickListener(onClickListener1);
		}else{
			toBtn.setVisibility(View.GONE);
		}
		Button phoneBtn = (Button)viewLayout.findViewById(R.id.phone);
		if(onClickListener2!=null){
			phoneBtn.setOnClickListener(onClickListener2);
		}else{
			phoneBtn.setVisibility(View.GONE);
		}
		popupWindow = new PopupWindow(viewLayout, popupWindowWidth, popupWindowHeight);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view2, xPos, -yPos);
		return viewLayout;
	}
	
	/**
	 * Shows a single-message alert from a different layout; it neither reads nor sets the shared
	 * popupWindow field, so earlier alerts stay open.
	 */
	public static void	showAlertWindow_bank(final Context context,View view2,String messageString){
		int popupWindowWidth = ToolUtil.dipToPx(context, 275);
		int popupWindowHeight = ToolUtil.dipToPx(context, 65);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int xPos = 0;
		int yPos = 0;
		xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindowWidth / 2;
		// Uses the screen height, like getAlertView, but with a 20dp margin.
		yPos = windowManager.getDefaultDisplay().getHeight()/2+popupWindowHeight/2+ToolUtil.dipToPx(context, 20); 
		View viewLayout = LayoutInflater.from(context).inflate(R.layout.view_popupalertwindow_bank, null);
		TextView messageNameTextView = (TextView) viewLayout.findViewById(R.id.messageNameTextView_bank);
		if (messageString != null) {
			messageNameTextView.setText(messageString);
		}
		PopupWindow popupWindow = new PopupWindow(viewLayout, popupWindowWidth, popupWindowHeight);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(view2, xPos, -yPos);
	}
	
}
