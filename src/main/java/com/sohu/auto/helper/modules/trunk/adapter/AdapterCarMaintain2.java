/*
 * Shows one row per car with its plate, plus either a default picture chosen by certificate type
 * and a prompt to set a model, or the model picture loaded in the background with the brand and
 * model name. Tapping a row with no model opens the car editor. Tapping a row with a model
 * requests maintenance data for that model. The reply's first entry and the row position go to the
 * Handler as message 0, which opens the detail screen with the car's model ID. Message 1 makes the
 * owning list activity refresh its list.
 */
package com.sohu.auto.helper.modules.trunk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.CarMaint;
import com.sohu.auto.helper.modules.carbarn.EditCarActivity;
import com.sohu.auto.helper.modules.trunk.CarMainTainListActivity;
import com.sohu.auto.helper.modules.trunk.CarMaintainDetailActivity;
import com.sohu.auto.helper.protocol.trunk.GetMobapiMaintRequest;
import com.sohu.auto.helper.protocol.trunk.GetMobapiMaintResponse;
import com.sohu.auto.helper.task.ImageLoadTask;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆维护保养信息
 */
public class AdapterCarMaintain2 extends BaseAdapter {
    private Context mContext;

    /**
     * Holds the caller's list itself, not a copy. The Handler reads it again when a reply arrives,
     * so the tapped position must still be valid in the list at that time.
     */
    private List<Car> mCars = new ArrayList<Car>();

    private AutoApplication mAutoApplication;

    /**
     * Starts the detail and edit screens and receives the refresh request for message 1.
     */
    private CarMainTainListActivity mCarMainTainListActivity;

    /**
     * Handler(Callback) binds to the Looper of the thread that builds the adapter. Network replies
     * are therefore handed to that thread before a screen is started.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The bundle comes from getCarMaintainGuideLine. The model ID is read from mCars
                // when the message is handled, not when the request was sent.
                case 0:
                    Bundle recieveBundle = (Bundle) msg.obj;
                    int position = recieveBundle.getInt("position");
                    CarMaint carMaint = (CarMaint) recieveBundle.getSerializable("carMaint");
                    Bundle bundle = new Bundle();
                    bundle.putString("modelId", mCars.get(position).modelId);
                    bundle.putSerializable("carMaint", carMaint);
                    IntentUtils.IntentRightToLeft(mCarMainTainListActivity, CarMaintainDetailActivity.class, null,
                            bundle);
                    break;
                case 1:
                    mCarMainTainListActivity.updateListView();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The application context must be an AutoApplication, or the cast throws ClassCastException.
     */
    public AdapterCarMaintain2(Context context, List<Car> cars, CarMainTainListActivity carMainTainListActivity) {
        this.mContext = context;
        this.mCars = cars;
        this.mCarMainTainListActivity = carMainTainListActivity;
        mAutoApplication = (AutoApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return mCars.size();
    }

    @Override
    public Object getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item ID, so IDs are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is. Every view is looked up again and every field and
        // listener is set again below, so nothing from the previous car is left over.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_car_maintain2, null);
        }

        // 爱车信息
        ViewGroup carLayout = (ViewGroup) convertView.findViewById(R.id.carLayout);
        TextView carNumTextView = (TextView) convertView.findViewById(R.id.carNumTextView);
        TextView brandSeriesTextView = (TextView) convertView.findViewById(R.id.brandSeriesTextView);
        ImageView carPicImageView = (ImageView) convertView.findViewById(R.id.carPicImageView);

        carNumTextView.setText(mCars.get(position).carNum);

        // 根据车辆的车型ID，先看图像是否在本地，再看在图像库，在来画图
        // 获得车辆的车型ID
        String modelID = mCars.get(position).modelId;
        // 未设置车型时显示默认图片
        if (modelID == null || "0".equals(modelID) || modelID.length() == 0) {
            // A model ID that is null, empty or "0" counts as not set. The null test comes first,
            // so the length check can't throw.
            brandSeriesTextView.setText("请先设置车型后查看");
            brandSeriesTextView.setTextColor(mContext.getResources().getColor(R.color.red_de0505));
            // Both branches set a click listener, so a recycled row always drops the listener of
            // the car it showed before.
            carLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCar(position, "请选择品牌车型");
                }
            });
            // The certificate type picks the default picture. For example, "3" gives
            // ic_default_car_image_3, while "7", null or empty give ic_default_car_image_2. A
            // non-numeric value makes parseInt throw NumberFormatException out of getView.
            String certificateType = mCars.get(position).certificateType;
            int resId = 0;
            if (certificateType == null || certificateType.length() == 0) {
                resId = R.drawable.ic_default_car_image_2;
            } else {
                int type = Integer.parseInt(certificateType);
                switch (type) {
                    case 0:
                        resId = R.drawable.ic_default_car_image_0;
                        break;
                    case 1:
                        resId = R.drawable.ic_default_car_image_1;
                        break;
                    case 2:
                        resId = R.drawable.ic_default_car_image_2;
                        break;
                    case 3:
                        resId = R.drawable.ic_default_car_image_3;
                        break;
                    case 4:
                        resId = R.drawable.ic_default_car_image_4;
                        break;
                    default:
                        resId = R.drawable.ic_default_car_image_2;
                        break;
                }
            }
            carPicImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            carPicImageView.setImageResource(resId);
        }
        else {
            // 已设置车型，异步加载车型图片
            try {
                // 车型图片的本地文件路径
                String filePath = mContext.getFilesDir().getPath() + "/" + mCars.get(position).modelId + ".jpg";
                // 车型图片的网络路径
                String picBaseURL = "http://models.carhelper.example/db/models/" + mCars.get(position).modelId
                        + "/pic";
                // 启动异步加载图像
                new ImageLoadTask().execute(filePath, picBaseURL, carPicImageView, mCars.get(position));
            }
            catch (Exception e)
            {
                // Any failure while starting the image task is rethrown unchecked, so it
                // propagates out of getView.
                throw new RuntimeException("Caught exception retrieving image: ", e);
            }

            // For example, brand "A" and model "B" show as "A-B". A null field prints as "null".
            brandSeriesTextView.setText(mCars.get(position).brandName + "-" + mCars.get(position).modelName);
            brandSeriesTextView.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            carLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model ID is read at click time, so it reflects the list as it is when
                    // the user taps.
                    getCarMaintainGuideLine(mCars.get(position).modelId, position);

                }
            });
        }
        return convertView;
    }

    /**
     * Sends the request asynchronously and returns at once. On success, only the position and the
     * first maintenance entry are passed on through the Handler. On error, the server's
     * description is shown as a toast.
     */
    private void getCarMaintainGuideLine(String modelId, final int position) {
        GetMobapiMaintRequest getMobapiMaintRequest = new GetMobapiMaintRequest(modelId);
        ClientSession.getInstance().asynGetResponse(getMobapiMaintRequest, new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
                GetMobapiMaintResponse getMobapiMaintResponse = (GetMobapiMaintResponse) response;
                List<CarMaint> carMaints = getMobapiMaintResponse.mCarMaints;
                // Only the first entry is used. With no entries, nothing is opened.
                if (carMaints == null || carMaints.isEmpty()) {
                    return;
                }
                CarMaint carMaint = carMaints.get(0);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("carMaint", carMaint);
                // obtainMessage sets what to 0 and obj to the bundle, which matches the case 0
                // branch that casts obj back to a Bundle.
                handler.sendMessage(handler.obtainMessage(0, bundle));
            }
        }, new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
                // A null error response ends silently, with no toast.
                if (errorResponse != null) {
                    HandlerToastUI.getHandlerToastUI(mContext, errorResponse.getErrorDesc());
                }
            }
        });

    }

    /**
     * A network status of -1 blocks editing and shows the network error text. Otherwise the editor
     * gets the row position under "posi" and the prompt text under "weakHint".
     */
    private void editCar(int position, String weakHint) {
        if (-1 == ToolUtil.netWorkStatus(mContext)) {
            HandlerToastUI.getHandlerToastUI(mContext, mContext.getString(R.string.err_net));
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putInt("posi", position);
            bundle.putString("weakHint", weakHint);
            IntentUtils.IntentRightToLeft(mCarMainTainListActivity, EditCarActivity.class, Integer.valueOf(0), bundle);
        }
    }

}
