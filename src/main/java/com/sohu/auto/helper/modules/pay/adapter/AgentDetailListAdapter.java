/*
 * Fills list rows with the UserComment entries of an Estimate, reusing recycled views through a
 * ViewHolder kept in the view tag. Each row shows the nickname, comment time and comment text. The
 * avatar is loaded from the figure URL through the application's image cache, with a default
 * avatar when the URL is empty or the cache returns its placeholder drawable. The comment list is
 * the Estimate's own field, so the adapter shows exactly what that list holds.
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
import com.sohu.auto.helper.entitys.agentrelated.Estimate;
import com.sohu.auto.helper.entitys.agentrelated.UserComment;
import com.sohu.auto.helper.utils.ImageUtil;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AgentDetailListAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserComment> comments = new ArrayList<UserComment>();
	private Estimate estimate;
	/**
	 * Reads estimate.comments immediately, so a null estimate throws here, and a null comments
	 * field fails later in getCount.
	 */
	public AgentDetailListAdapter(Context context,Estimate estimate){
		this.mContext = context;
		this.estimate = estimate;
		this.comments = estimate.comments;
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The entity is fetched before any view work; the position must be below getCount or get
		// throws.
		UserComment entity = comments.get(position);
		ViewHolder holder;
		// Inflate and find children only for a fresh row; recycled rows reuse the holder from
		// their tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_agent_detail_list, null);

			holder.userHeader = (ImageView) view.findViewById(R.id.userHeader);
			holder.userName = (TextView) view.findViewById(R.id.userName);
			holder.commentTime = (TextView) view
					.findViewById(R.id.commentTime);
			holder.comment = (TextView) view.findViewById(R.id.comment);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();

		}

		holder.userName.setText(entity.nickname);
		holder.commentTime.setText(entity.commentTime);
		holder.comment.setText(entity.comment);
		// An empty or missing figure URL goes straight to the default avatar in the else branch.
		if (StringUtils.isNotEmpty(entity.figureUrl)) {
			holder.userHeader.setVisibility(View.VISIBLE);
			try {
				// The application context must be an AutoApplication; a failed cast or cache call
				// is caught and only printed.
				final AutoApplication autoApplication = (AutoApplication) mContext
						.getApplicationContext();
				autoApplication.getCache().handleImageView(holder.userHeader,
						entity.figureUrl, "Maps", new IImageViewListener() {

							@Override
							public void setImageView(ImageView view,
													 Drawable drawable) {
								Bitmap bitmap = ImageUtil
										.drawable2Bitmap(drawable);
								Drawable placeholder = autoApplication.placeholder;
								// A null bitmap from the conversion means nothing is drawn and the
								// view keeps its current image.
								if (bitmap != null) {
									// The cache's placeholder is detected by reference and
									// replaced with the default avatar resource.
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
			// Set explicitly on every bind, so a recycled row always shows an avatar.
			holder.userHeader.setVisibility(View.VISIBLE);
			holder.userHeader
					.setImageResource(R.drawable.btn_new_un_login_nomal);
		}
		
		return view;
	}

	public class ViewHolder {
		public ImageView userHeader; // 头像
		public TextView userName; // 姓名
		public TextView commentTime; // 评价时间
		public TextView comment;// 点评内容
	}
}
