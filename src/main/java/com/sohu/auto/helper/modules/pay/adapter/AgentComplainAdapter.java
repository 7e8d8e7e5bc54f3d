/*
 * Binds a list of Complaint entries to list rows, inflating the row layout only when no recycled
 * view is offered and caching its child views in a ViewHolder stored as the view's tag. Each bind
 * fills in the nickname, creation time and content, and picks the row background from the content
 * type. It then loads the avatar from the figure URL through the application's image cache. When
 * the URL is empty, or the cache hands back the application's placeholder, the row shows a default
 * avatar instead. The constructor keeps the caller's list as given, not a copy.
 */
package com.sohu.auto.helper.modules.pay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.agentrelated.Complaint;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AgentComplainAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The empty list is always replaced by the constructor argument, so passing null makes
	 * getCount throw a NullPointerException.
	 */
	private List<Complaint> complains = new ArrayList<Complaint>();

	public AgentComplainAdapter(List<Complaint> complains, Context context) {
		this.complains = complains;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return complains.size();
	}

	@Override
	public Object getItem(int position) {
		return complains.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row's place in the list rather than the
		// complaint itself.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means nothing can be recycled: inflate once and look up the children once,
		// so later binds of this row skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			// With a null root, the row is not attached here; the list attaches the returned view
			// itself.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_agent_complain_list, null);

			holder.bg = (ViewGroup) view.findViewById(R.id.bg);
			holder.userHeader = (ImageView) view.findViewById(R.id.userHeader);
			holder.userName = (TextView) view.findViewById(R.id.userName);
			holder.commentTime = (TextView) view
					.findViewById(R.id.commentTime);
			holder.comment = (TextView) view.findViewById(R.id.comment);

			view.setTag(holder);
		} else {

			// A recycled row carries the holder set when it was first inflated, so the tag is
			// always a ViewHolder from this adapter.
			holder = (ViewHolder) view.getTag();

		}

		Complaint entity = complains.get(position);
		holder.userName.setText(entity.getNickname());
		holder.commentTime.setText(entity.getCreateTime());
		holder.comment.setText(entity.getContent());
		// A content type of 1 gets color W and any other value gets the second color; both
		// branches set it, so a recycled row never keeps the previous row's background.
		if (entity.getContentType() == 1) {
			holder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.W));
		} else {
			holder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.c_f4fbff));

		}

		if (StringUtils.isNotEmpty(entity.getFigureUrl())) {
			holder.userHeader.setVisibility(View.VISIBLE);
			try {
				// The cast needs the application context to be AutoApplication; any exception here
				// is caught below and leaves the avatar untouched.
				final AutoApplication autoApplication = (AutoApplication) mContext
						.getApplicationContext();
				autoApplication.getCache().handleImageView(
						holder.userHeader,
						entity.getFigureUrl(), "Maps",
						new IImageViewListener() {
							@Override
							public void setImageView(ImageView view,
													 Drawable drawable) {
								Bitmap bitmap = ImageUtil
										.drawable2Bitmap(drawable);
								Drawable placeholder = autoApplication.placeholder;
								// When the drawable cannot be turned into a bitmap, the ImageView
								// is left unchanged.
								if (bitmap != null) {
									// Identity comparison: only the application's own placeholder
									// object is swapped for the default avatar resource.
									if (placeholder == drawable) {
										view.setImageResource(R.drawable.btn_new_un_login_nomal);
									} else {
										view.setImageDrawable(drawable);
									}
								}

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// No URL, so show the default avatar directly.
			holder.userHeader.setVisibility(View.VISIBLE);
			holder.userHeader
					.setImageResource(R.drawable.btn_new_un_login_nomal);
		}

		return view;
	}

	class ViewHolder {
		private ViewGroup bg;
		private ImageView userHeader;
		private TextView userName; // 姓名
		private TextView commentTime; // 评价时间
		private TextView comment;// 点评内容
	}
}
