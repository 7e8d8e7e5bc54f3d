/*
 * Lists cars, one row per Car, with a ViewHolder kept in each row's tag. Every bind first resets
 * the image to a default drawable. Then, only while UpdateViewAdapter.isUpdateList() is true, it
 * either picks a drawable by certificate type when the car has no model, or starts an
 * ImageLoadTask for the model picture. The plate number is always set, and the brand-model line is
 * filled only when both names hold real values.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.adapter.UpdateViewAdapter;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.task.ImageLoadTask;

import java.util.List;

public class CarManageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Car> mCarList;
    private AutoApplication mAutoApplication;
    private UpdateViewAdapter mUpdateViewAdapter;

    public CarManageListAdapter(Context context, List<Car> carList, UpdateViewAdapter updateViewAdapter) {
        mContext = context;
        mCarList = carList;
        // The cast requires the application object to be an AutoApplication; any other class
        // throws ClassCastException.
        mAutoApplication = (AutoApplication) context.getApplicationContext();
        mUpdateViewAdapter = updateViewAdapter;
    }

    @Override
    public int getCount() {
        return mCarList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Car car = mCarList.get(position);

        ViewHolder vh = null;
        // Views are looked up once, when a row is inflated, and stored in its tag; recycled rows
        // read them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_car_manage_list, null);
            vh = new ViewHolder();
            vh.brandSeriesTextView = (TextView) convertView.findViewById(R.id.brandSeriesTextView);
            vh.carPicImageView = (ImageView) convertView.findViewById(R.id.carImageView);
            vh.divider = convertView.findViewById(R.id.view_car_manage_activity_listview_divider);
            vh.carNumTextView = (TextView) convertView.findViewById(R.id.carNumTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String modelID = car.modelId;
        // Reset first so a recycled row does not keep the previous car's picture while the new one
        // loads or when loading is skipped.
        vh.carPicImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_car_default));
        // The image view is tagged with the row position as a string, for example "3".
        vh.carPicImageView.setTag(position + "");
        vh.divider.setVisibility(View.VISIBLE);
        // Only the last row hides its divider; INVISIBLE keeps the divider's space.
        if (position == getCount() - 1) {
            vh.divider.setVisibility(View.INVISIBLE);
        }
        if (mUpdateViewAdapter.isUpdateList()) {
            try {
                // A null or "0" modelId means the car has no model.
                if (modelID == null || "0".equals(modelID)) {
                	// 无车型时按证件类型显示默认图片
                	if(car.certificateType.equals("0")){
                		vh.carPicImageView.setImageResource(R.drawable.car_model_0);
                	}else if(car.certificateType.equals("1")){
                		vh.carPicImageView.setImageResource(R.drawable.car_model_1);
                	}else if(car.certificateType.equals("2")){
                		vh.carPicImageView.setImageResource(R.drawable.car_model_2);
                	}else if(car.certificateType.equals("3")){
                		vh.carPicImageView.setImageResource(R.drawable.car_model_3);
                	}else if(car.certificateType.equals("4")){
                		vh.carPicImageView.setImageResource(R.drawable.car_model_4);
                	}
                } else {
                    // The task gets a cache path under the app's files directory named after the
                    // model, so modelId 42 gives <filesDir>/42.jpg. It also gets a remote address
                    // built from the same id, the target view and the car.
                    new ImageLoadTask().execute(mContext.getFilesDir().getPath() + "/" + car.modelId + ".jpg",
                            "http://images.example/db/models/" + car.modelId + "/pic", vh.carPicImageView, car);
                }
            } catch (Exception e) {
                // Any failure here is rethrown unchecked, so it propagates out of getView.
                throw new RuntimeException("Caught exception retrieving image: ", e);
            }
        }
        vh.carNumTextView.setText(car.carNum);
        vh.brandSeriesTextView = (TextView) convertView.findViewById(R.id.brandSeriesTextView);
        String brandSeries = "";
        // Text is shown only when both names are non-null, neither is the literal "null", and
        // neither equals the escaped placeholder string. For example, brand "A" and model "B" give
        // "A-B".
        if (car.brandName != null && car.modelName != null && !"null".equals(car.modelName)&& !"null".equals(car.brandName) && !"\u6682\u65e0\u4fe1\u606f".equals(car.brandName) && !"\u6682\u65e0\u4fe1\u606f".equals(car.modelName)) {	     
        	brandSeries = car.brandName + "-" + car.modelName;
        	vh.brandSeriesTextView.setText(brandSeries);
        }else{
        	// Cleared so a recycled row does not keep another car's names.
        	vh.brandSeriesTextView.setText("");
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView brandSeriesTextView;
        TextView carNumTextView;
        ImageView carPicImageView;
        View divider;
    }
}
