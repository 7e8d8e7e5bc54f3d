/*
 * Lists the user's saved cars and, when one is tapped, fetches and parses the maintenance price
 * table for that car's model, then opens MaintainCostDetailActivity with the result. A tap shows
 * the loading overlay and calls getCarMaintainDetail, whose success callback parses the body on a
 * new thread with extractBody. That parse fills the shared lists mLieBiaos, mLbjsjs and
 * mCarMaints, so the work runs inside a lock on the activity. Results reach the UI only through
 * mHandler: message 1 carries the first parsed CarMaint, and message 2 means nothing usable came
 * back.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.adapter.CarMaintainListAdapter;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.CarMaint;
import com.sohu.auto.helpernew.network.service.OldMobileAPINetwork;
import com.sohu.auto.helpernew.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MaintainCostActivity extends BActivity {
    private RelativeLayout rlNoCars;
    private List<Car> mCars;
    private ImageView ivAddCar;
    private CarMaintainListAdapter mAdapter;
    private RecyclerView rlvCarMaintainList;
    /**
     * Per-part price rows [name, money, unit] from the current item's "s2" block, refilled for
     * every item in extractBody.
     */
    private List<Lbjsj> mLbjsjs = new ArrayList<>();
    /**
     * Parsed result of the most recent response, one CarMaint per entry of "data"; only index 0 is
     * passed to the detail screen.
     */
    public List<CarMaint> mCarMaints = new ArrayList<>();
    private RelativeLayout rlLoading;
    /**
     * The field is initialised while the activity is built on the main thread, so the Handler
     * delivers there and the parse thread can post to it safely.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success: the loading overlay is hidden and the CarMaint is handed to the detail
                // screen as a Serializable extra under "car_maintain", the key
                // MaintainCostDetailActivity reads.
                case 1:
                    if (msg.obj != null) {
                        rlLoading.setVisibility(View.GONE);
                        CarMaint carMaint = (CarMaint) msg.obj;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car_maintain", carMaint);
                        Intent intent = new Intent(MaintainCostActivity.this, MaintainCostDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                // Any failure (network, decoding, empty data) ends here, so the overlay never
                // stays up after a request.
                case 2:
                    rlLoading.setVisibility(View.GONE);
                    ToastUtil.shortShow(getApplicationContext(), "暂无该车型保养信息");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintain_list);
        initActionBar();
        rlNoCars = (RelativeLayout) findViewById(R.id.rl_no_car);
        rlvCarMaintainList = (RecyclerView) findViewById(R.id.rlv_car_maintain_list);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_maintain_detail);
        // mCars is read once here and shared with the adapter, so item positions from the click
        // listener index directly into it.
        mCars = UserCarHelper.getInstance(this).getUserCars();
        mAdapter = new CarMaintainListAdapter(this, mCars);
        mAdapter.setItemClickListener((view, itemPos) -> {
            Car car = mCars.get(itemPos);
            // vehicleType is compared with equals against boxed ints; types 1 and 7 get a toast
            // saying the type is not supported and no request is made.
            if (car.vehicleType.equals(1)) {
                ToastUtil.shortShow(mBActivity, "暂不支持大型车");
            } else if (car.vehicleType.equals(7)) {
                ToastUtil.shortShow(mBActivity, "暂不支持摩托车");
            } else {
                rlLoading.setVisibility(View.VISIBLE);
                String modelId = car.modelId + "";
                getCarMaintainDetail(modelId);
            }
        });
        rlvCarMaintainList.setLayoutManager(new LinearLayoutManager(this));
        rlvCarMaintainList.setAdapter(mAdapter);
        // Swaps between the empty-state layout and the list depending on whether the user has any
        // cars.
        if (mCars.size() > 0) {
            rlNoCars.setVisibility(View.GONE);
            rlvCarMaintainList.setVisibility(View.VISIBLE);
        } else {
            rlNoCars.setVisibility(View.VISIBLE);
            rlvCarMaintainList.setVisibility(View.GONE);
        }
    }


    private void initActionBar() {
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.actionbar_title)).setText("保养费用");
        ivAddCar = (ImageView) findViewById(R.id.actionbar_right_icon);
        ivAddCar.setImageDrawable(getResources().getDrawable(R.drawable.add_car_btn_normal));
        ivAddCar.setOnClickListener(v -> {
            toAddCarActivity();
        });
    }

    /**
     * Opens NAddCarActivity with request code 0, nesting a bundle with add_car=true inside the
     * "bundle" extra.
     */
    public void toAddCarActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("add_car", true);
        Intent toNAddCarActivity = new Intent(mBActivity, NAddCarActivity.class);
        toNAddCarActivity.putExtra("bundle", bundle);
        startActivityForResult(toNAddCarActivity, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getCarMaintainDetail(String modelId) {
        // Retrofit 1 delivers these callbacks on the main thread, so the JSON work is moved to a
        // new thread to keep it off the UI.
        OldMobileAPINetwork.getInstance().getMaintainFee(modelId, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                new Thread(() -> {
                    // Locking on the activity stops two overlapping responses from clearing and
                    // refilling the shared lists at the same time.
                    synchronized (MaintainCostActivity.this) {
                    try {
                        // The body is taken as raw bytes and decoded as GBK text before JSON
                        // parsing; a failed cast, bad charset or malformed JSON all go to the
                        // catch and report no data.
                        JSONObject jsonobj = new JSONObject(new String(((TypedByteArray) result.getBody()).getBytes(), "GBK"));
                        if (extractBody(jsonobj)) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = mCarMaints.get(0);
                            mHandler.sendMessage(message);
                        } else {
                            sendNoMaintainMsg();
                        }
                    } catch (Exception e) {
                        sendNoMaintainMsg();
                    }
                    }
                }).start();
            }

            @Override
            public void failure(RetrofitError error) {
                sendNoMaintainMsg();
            }
        });
    }

    /**
     * Safe to call from the callback or the parse thread, since the message is handled on the main
     * thread.
     */
    final void sendNoMaintainMsg() {
        Message msg = new Message();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    /**
     * List-row entries of the current item's "s1" block, rebuilt per item like mLbjsjs.
     */
    private List<LieBiao> mLieBiaos = new ArrayList<>();

    /**
     * Returns false only when "data" is missing or empty, otherwise true after building one
     * CarMaint per element. Each CarMaint gets one Mileage per "s1.liebiao" row, holding the row's
     * mileage, total money and the parts whose flag is "1".
     */
    protected boolean extractBody(JSONObject bodyElement) {
        // drop results of an earlier request so only this response is used
        mCarMaints.clear();
        mLieBiaos.clear();
        mLbjsjs.clear();
        JSONArray dataJsonArray = bodyElement.optJSONArray("data");
        if (dataJsonArray == null || dataJsonArray.length() == 0) {
            return false;
        }
        for (int i = 0; i < dataJsonArray.length(); i++) {
            JSONObject itemJsonObject = dataJsonArray.optJSONObject(i);
            CarMaint carMaint = new CarMaint();
            // Cleared per item because the rows belong only to the item being parsed; without
            // this, earlier items' rows would be merged into later ones.
            mLieBiaos.clear();
            mLbjsjs.clear();
            carMaint.tid = itemJsonObject.optString("tid", null);
            carMaint.tname = itemJsonObject.optString("tname", null);
            // =======================解析列表数据===========================
            JSONObject s1JsonObject = itemJsonObject.optJSONObject("s1");
            if (s1JsonObject != null) {
                JSONArray liebiaoJsonArray = s1JsonObject.optJSONArray("liebiao");
                if (liebiaoJsonArray != null) {
                    for (int j = 0; j < liebiaoJsonArray.length(); j++) {
                        JSONArray liebiaoItemJsonArray = liebiaoJsonArray.optJSONArray(j);
                        LieBiao lieBiao = new LieBiao();
                        // A row is [mileage, flag, ..., flag, money]; the middle flags are joined
                        // with commas. For ["5000","1","0","1","300"], mileage is "5000", money
                        // "300" and showlbjsjItem "1,0,1,".
                        for (int k = 0; k < liebiaoItemJsonArray.length(); k++) {
                            if (k == 0) {
                                lieBiao.mileage = liebiaoItemJsonArray.optString(k);
                            } else if (liebiaoItemJsonArray.length() - 1 == k) {
                                lieBiao.money = liebiaoItemJsonArray.optString(k);
                            } else {
                                String tempString = lieBiao.showlbjsjItem;
                                lieBiao.showlbjsjItem = (tempString == null ? "" : tempString) + liebiaoItemJsonArray.optString(k) + ",";
                            }
                        }
                        // Drops the trailing comma, turning "1,0,1," into "1,0,1".
                        lieBiao.showlbjsjItem = lieBiao.showlbjsjItem.substring(0, lieBiao.showlbjsjItem.length() - 1);
                        mLieBiaos.add(lieBiao);
                    }
                }
            }
            // =========================解析对应的费用===============================
            JSONObject s2JsonObject = itemJsonObject.optJSONObject("s2");
            if (s2JsonObject != null) {
                JSONArray lbjsjJsonArray = s2JsonObject.optJSONArray("lbjsj");
                for (int j = 0; j < lbjsjJsonArray.length(); j++) {
                    JSONArray lbjsjItemJsonArray = lbjsjJsonArray.optJSONArray(j);
                    Lbjsj lbjsj = new Lbjsj();
                    // Positions 0, 1 and 2 of each row fill name, money and unit; extra elements
                    // are ignored.
                    for (int k = 0; k < lbjsjItemJsonArray.length(); k++) {
                        if (k == 0) {
                            lbjsj.name = lbjsjItemJsonArray.optString(k, null);
                        } else if (1 == k) {
                            lbjsj.money = lbjsjItemJsonArray.optString(k, null);
                        } else if (2 == k) {
                            lbjsj.unit = lbjsjItemJsonArray.optString(k, null);
                        }
                    }
                    mLbjsjs.add(lbjsj);
                }
            }
            // =========================下面处理数据===============================
            for (int j = 0; j < mLieBiaos.size(); j++) {
                LieBiao lieBiao = mLieBiaos.get(j);
                String[] showStrings = lieBiao.showlbjsjItem.split(",");
                CarMaint.Mileage mileage = carMaint.new Mileage();
                mileage.mileage = lieBiao.mileage;
                mileage.maintMoney = lieBiao.money;
                // Flags map onto the s2 parts with an offset: the first flag covers two parts
                // (indexes 0 and 1), and flag k after it covers part k+1. With parts A, B, C, D
                // and flags "1,0,1", k=0 adds A and B, k=1 adds nothing, and k=2 adds D.
                for (int k = 0; k < showStrings.length; k++) {
                    if (k == 0) {
                        if ("1".equals(showStrings[k])) {
                            CarMaint.Unit unit = carMaint.new Unit();
                            unit.name = mLbjsjs.get(k).name;
                            unit.money = mLbjsjs.get(k).money;
                            unit.unit = mLbjsjs.get(k).unit;
                            mileage.units.add(unit);

                            CarMaint.Unit unit1 = carMaint.new Unit();
                            unit1.name = mLbjsjs.get(k + 1).name;
                            unit1.money = mLbjsjs.get(k + 1).money;
                            unit1.unit = mLbjsjs.get(k + 1).unit;
                            mileage.units.add(unit1);
                        }
                    } else {
                        if ("1".equals(showStrings[k])) {
                            CarMaint.Unit unit = carMaint.new Unit();
                            unit.name = mLbjsjs.get(k + 1).name;
                            unit.money = mLbjsjs.get(k + 1).money;
                            unit.unit = mLbjsjs.get(k + 1).unit;
                            mileage.units.add(unit);
                        }
                    }


                }
                carMaint.mileage.add(mileage);
            }
            mCarMaints.add(carMaint);
        }
        return true;
    }

    /**
     * Holds one "s2.lbjsj" row before it is copied into CarMaint.Unit objects.
     */
    private class Lbjsj {
        public String name;
        public String money;
        public String unit;
    }

    /**
     * Holds one "s1.liebiao" row; showlbjsjItem keeps the flag columns as a comma-joined string
     * until they are matched to parts.
     */
    private class LieBiao {
        public String mileage;
        public String showlbjsjItem;
        public String money;
    }
}
