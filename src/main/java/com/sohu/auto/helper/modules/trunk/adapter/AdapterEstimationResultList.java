/*
 * Builds the estimation result screen. Position 0 is always a header with the estimate, or an
 * image for no result, and a sell-car button. When related listings exist, position p shows
 * listing p-1. When none exist, the list has two rows and position 1 is a fixed placeholder
 * layout. Header and placeholder are inflated on every call. Listing rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.sohu.auto.helper.modules.trunk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.entitys.UsedCarEstimationRelatedResult;
import com.sohu.auto.helper.modules.trunk.UsedCarEstimationResultActivity;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterEstimationResultList extends BaseAdapter {
    private Context mContext;

    /**
     * Chooses between the filled estimate block and the no-result image in the header.
     */
    private boolean haveResult;

    /**
     * Decides the row count and whether positions after 0 show listings or the placeholder.
     */
    private boolean haveRelatedResult;

    private UsedCarEstimationResultActivity.StringGroup mStringGroup = new UsedCarEstimationResultActivity.StringGroup();

    private List<UsedCarEstimationRelatedResult> mCarEstimationRelatedResults = new ArrayList<UsedCarEstimationRelatedResult>();

    public AdapterEstimationResultList(Context context, List<UsedCarEstimationRelatedResult> carEstimationRelatedResults, UsedCarEstimationResultActivity.StringGroup stringGroup, boolean have_result, boolean haveRelatedResult) {
        this.mContext = context;
        this.mCarEstimationRelatedResults = carEstimationRelatedResults;
        this.mStringGroup = stringGroup;
        this.haveResult = have_result;
        this.haveRelatedResult = haveRelatedResult;
    }

    @Override
    public int getCount() {
        // For example, 5 listings give 6 rows. No listings always give 2 rows: header and
        // placeholder.
        return haveRelatedResult ? (mCarEstimationRelatedResults.size() + 1) : 2;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsedCarEstimationRelatedResult usedCarEstimationRelatedResult = new UsedCarEstimationRelatedResult();
        if (position == 0) {
            // The header ignores convertView and has no tag. If it is recycled later, the listing
            // branch sees no ViewHolder and inflates a fresh row instead of misusing it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_estimation_result1, null);
            ViewGroup mResultLayout = (ViewGroup) convertView.findViewById(R.id.haveResultLayout);
            ImageView mNoResultImageView = (ImageView) convertView.findViewById(R.id.noResultImage);
            ImageView view = (ImageView) convertView.findViewById(R.id.no_related);
            ImageView mCarImageView = (ImageView) convertView.findViewById(R.id.carImageView);
            TextView mCarName = (TextView) convertView.findViewById(R.id.carName);
            TextView mDateValue = (TextView) convertView.findViewById(R.id.dateValue);
            TextView mMileValue = (TextView) convertView.findViewById(R.id.mileValue);
            TextView mEstimationValue = (TextView) convertView.findViewById(R.id.estimationValue);
            Button mSellCarButton = (Button) convertView.findViewById(R.id.sellCar);
            TextView mSameCarListTitleTextView = (TextView) convertView.findViewById(R.id.sameCarListTitle);

            mSellCarButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick() {
                    CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog).setTitle("温馨提示").setMessage("将下载安途二手车APP，买卖二手车，放心有保障！")
                            .setOkButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager pm = mContext.getPackageManager();
                                    Intent intent = new Intent();
                                    // getLaunchIntentForPackage returns null when the used-car app
                                    // is not installed, and the fallback then opens its download
                                    // address in a viewer.
                                    intent = pm.getLaunchIntentForPackage("com.sohu.auto.usedauto");
                                    if (intent != null) {
                                        mContext.startActivity(intent);
                                    }
                                    else {
                                        Uri uri = Uri.parse(ProtocolDef.URL_DOWN_ADRESS + "usedauto.apk");
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        mContext.startActivity(it);
                                    }
                                }
                            }).setCancelButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            });

            if (haveResult) {
                mResultLayout.setVisibility(View.VISIBLE);
                mNoResultImageView.setVisibility(View.INVISIBLE);
                mCarName.setText(mStringGroup.carNameString);
                mDateValue.setText(mStringGroup.firstLicenseDateString);
                mMileValue.setText(mStringGroup.mileageString + "公里");
                // For example, "12.5" shows as "12.5万". A missing price or "无" shows "无" and also
                // a toast each time the header is bound.
                if (mStringGroup.estimatePrice == null || mStringGroup.estimatePrice.equals("无")) {
                    HandlerToastUI.getHandlerToastUI(mContext, "该车辆暂时无法评估");
                    mEstimationValue.setText("无");
                }
                else {
                    mEstimationValue.setText(mStringGroup.estimatePrice + "万");
                }

                mSameCarListTitleTextView.setText(mStringGroup.cityNameString + "同系二手车源");

                // Errors from the image cache are printed and ignored, so the header still shows
                // its text. The drawable is applied only if it converts to a non-null bitmap.
                try {
                    ((AutoApplication) mContext.getApplicationContext()).getCache().handleImageView(mCarImageView,
                            mStringGroup.carPic, "Maps", new IImageViewListener() {
                        @Override
                        public void setImageView(ImageView imageView, Drawable drawableImage) {
                            Bitmap image;
                            image = ImageUtil.drawable2Bitmap(drawableImage);

                            if (image != null) {
                                imageView.setImageDrawable(drawableImage);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mSameCarListTitleTextView.setText(mStringGroup.cityNameString + "二手车源推荐");
                // INVISIBLE rather than GONE keeps the header's height the same with or without a
                // result.
                mResultLayout.setVisibility(View.INVISIBLE);
                mNoResultImageView.setVisibility(View.VISIBLE);
            }

        } else if (haveRelatedResult){
            // The list is offset by one because position 0 is the header.
            usedCarEstimationRelatedResult = mCarEstimationRelatedResults.get(position - 1);

            ViewHolder holder = null;
            // Only a view tagged with a ViewHolder is reused. A recycled header or placeholder has
            // no tag and leads to a fresh inflation.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_estimation_result_list, null);
                holder = new ViewHolder();
                holder.carImageView = (ImageView) convertView.findViewById(R.id.carImageView);
                holder.carName = (TextView) convertView.findViewById(R.id.carName);
                holder.dateValue = (TextView) convertView.findViewById(R.id.dateValue);
                holder.estimationValue = (TextView) convertView.findViewById(R.id.estimationValue);
                holder.mileValue = (TextView) convertView.findViewById(R.id.mileValue);
                convertView.setTag(holder);
            }

            // carName must be non-null. HTML "&nbsp;" entities become plain spaces.
            holder.carName.setText(usedCarEstimationRelatedResult.carName.replace("&nbsp;", " "));
            holder.dateValue.setText(usedCarEstimationRelatedResult.firstLicenseDate);
            holder.mileValue.setText(usedCarEstimationRelatedResult.mileage);
            holder.estimationValue.setText(usedCarEstimationRelatedResult.salePrice);
            // The default picture is set before the async load, so a recycled row doesn't show the
            // previous listing's car until the new image arrives.
            holder.carImageView.setImageResource(R.drawable.image_car_default);
            try {
                ((AutoApplication) mContext.getApplicationContext()).getCache().handleImageView(holder.carImageView,
                        usedCarEstimationRelatedResult.carPicUrl, "Maps", new IImageViewListener() {
                    @Override
                    public void setImageView(ImageView imageView, Drawable drawableImage) {
                        Bitmap image;
                        image = ImageUtil.drawable2Bitmap(drawableImage);
                        if (image != null) {
                            imageView.setImageDrawable(drawableImage);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_estimation_result2, null);
        }

        return convertView;
    }

    /**
     * Caches the five views of a listing row so they are looked up once per inflation, not on
     * every bind.
     */
    class ViewHolder {
        ImageView carImageView;
        TextView carName, dateValue, mileValue, estimationValue;
    }
}
