/*
 * Shows one owner review of a car, fetched by an id read from the host activity's intent.
 * onCreateView inflates the review layout and binds its widgets through initView. onViewCreated
 * shows the progress state, installs that layout as content and calls getData. On success, fillTxt
 * writes every field, score bar and optional section into the bound widgets before showContent
 * reveals them; on failure the data area is hidden and a network toast appears. Both callbacks
 * first check that the fragment still has an activity, since the response can arrive after it is
 * detached.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarModelEvalBean;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.activity.CommonPicDetailActivity;

public class DetailCarPraiseFragment extends ProgressFragment
{
    public static String EVAL_ID = "id";
    public static String NAME = "name";
    /**
     * Review id taken from the intent extra keyed by EVAL_ID and passed unchanged to getEvalInfo.
     */
    private String evalId;
    /**
     * Inflated review layout, kept so onViewCreated can hand it to setContentView after the base
     * class has built its own view.
     */
    private View mView;
    private ViewGroup dataView;
    private ViewGroup praiseContainer;
    private TextView publishNameTxt, publishDateTxt, nakePriceTxt, dealTimeTxt, travelDistanceTxt, dealPlaceTxt, fuelTxt, usePurposeTxt, satisfyTxt, unsatisfyTxt, ratingTxt, isElite,tvPicTitle;
    private RatingBar ratingBar;
    /**
     * Eight score bars, indexed in the same order as txts, so bar i and text i describe the same
     * aspect.
     */
    private ProgressBar[] mProgressBars;
    private TextView titleTxt;
    /**
     * initView fills slots 0 to 7 and fillTxt reads only those.
     */
    private TextView[] txts;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The id comes from the host activity's intent extras, so this fragment expects an
        // activity whose extras carry the EVAL_ID key.
        evalId = getActivity().getIntent().getExtras().getString(EVAL_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        this.mView = inflater.inflate(R.layout.fragment_car_praise_detail, container, false);
        // Widgets are bound here, before onViewCreated starts the request, so the network
        // callbacks find every field already set.
        initView(mView);

        // The base class's view is returned; the review layout is swapped in later by
        // setContentView in onViewCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Progress is shown before the layout is installed, so the unfilled widgets are not
        // visible while the request is in flight.
        showProgress();
        setContentView(mView);
        getData();
    }

    public void initView(View view)
    {
        praiseContainer = (ViewGroup) view.findViewById(R.id.ll_praise_container);
        dataView = (ViewGroup) view.findViewById(R.id.view_data);
        ratingBar = (RatingBar) view.findViewById(R.id.public_praise_ratingBar);
        ratingTxt = (TextView) view.findViewById(R.id.ratingTxt);
        titleTxt = (TextView) view.findViewById(R.id.public_praise_item_title);
        publishNameTxt = (TextView) view.findViewById(R.id.publish_name);
        publishDateTxt = (TextView) view.findViewById(R.id.publish_date);
        mProgressBars = new ProgressBar[8];
        mProgressBars[0] = (ProgressBar) view.findViewById(R.id.pro0);
        mProgressBars[1] = (ProgressBar) view.findViewById(R.id.pro1);
        mProgressBars[2] = (ProgressBar) view.findViewById(R.id.pro2);
        mProgressBars[3] = (ProgressBar) view.findViewById(R.id.pro3);
        mProgressBars[4] = (ProgressBar) view.findViewById(R.id.pro4);
        mProgressBars[5] = (ProgressBar) view.findViewById(R.id.pro5);
        mProgressBars[6] = (ProgressBar) view.findViewById(R.id.pro6);
        mProgressBars[7] = (ProgressBar) view.findViewById(R.id.pro7);

        nakePriceTxt = (TextView) view.findViewById(R.id.nake_price);
        dealTimeTxt = (TextView) view.findViewById(R.id.deal_time);
        travelDistanceTxt = (TextView) view.findViewById(R.id.travel_distance);
        dealPlaceTxt = (TextView) view.findViewById(R.id.deal_place);
        fuelTxt = (TextView) view.findViewById(R.id.fule_consume);
        usePurposeTxt = (TextView) view.findViewById(R.id.use_purpose);
        isElite = (TextView) view.findViewById(R.id.tv_is_elite);
        tvPicTitle = (TextView) view.findViewById(R.id.tv_pic_title);
        satisfyTxt = (TextView) view.findViewById(R.id.txt_satisfy);
        unsatisfyTxt = (TextView) view.findViewById(R.id.txt_unsatisfy);

        txts = new TextView[10];
        txts[0] = (TextView) view.findViewById(R.id.txt0);
        txts[1] = (TextView) view.findViewById(R.id.txt1);
        txts[2] = (TextView) view.findViewById(R.id.txt2);
        txts[3] = (TextView) view.findViewById(R.id.txt3);
        txts[4] = (TextView) view.findViewById(R.id.txt4);
        txts[5] = (TextView) view.findViewById(R.id.txt5);
        txts[6] = (TextView) view.findViewById(R.id.txt6);
        txts[7] = (TextView) view.findViewById(R.id.txt7);
    }

    public void getData()
    {
        // The request is composed with the base network config for the holding activity, and the
        // subscriber receives either the parsed bean or the error.
        SearchCarAPI.getInstance().getEvalInfo(evalId).compose(TransformUtils.<CarModelEvalBean>defaultNetConfig(getHoldingActivity())).subscribe(new ResponseSubscriber<CarModelEvalBean>()
        {
            @Override
            public void onSuccess(CarModelEvalBean response)
            {
                // All view work is skipped once the fragment has lost its activity, because
                // fillTxt needs a context for toasts and inflation.
                if (DetailCarPraiseFragment.this.getActivity() != null)
                {
                    fillTxt(response);
                    showContent();
                }
            }

            @Override
            public void onFailure(Throwable error)
            {
                if (DetailCarPraiseFragment.this.getActivity() != null)
                {
                    // Content is revealed but its data area hidden, leaving only the surrounding
                    // layout beside the failure toast.
                    showContent();
                    dataView.setVisibility(View.GONE);
                    Toast.makeText(DetailCarPraiseFragment.this.getActivity(), "当前网络不可用,请检查您的网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void fillTxt(final CarModelEvalBean mBean)
    {
        // A null bean leaves every widget untouched and only shows the load-failure toast;
        // onSuccess still calls showContent afterward.
        if (mBean == null)
        {
            Toast.makeText(getContext(), "口碑数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Concatenating with an empty string shows the text null instead of throwing when carName
        // is missing.
        titleTxt.setText("" + mBean.carName);

        if (mBean.user != null)
        {
            publishNameTxt.setText("" + mBean.user.nickName);
        }
        // Only a flagStatus of 2 shows the isElite badge; every other value hides it.
        if (mBean.flagStatus != 2)
        {
            isElite.setVisibility(View.GONE);
        } else
        {
            isElite.setVisibility(View.VISIBLE);
        }
        ratingBar.setRating(mBean.avgScore);
        ratingTxt.setText("" + mBean.avgScore);
        publishDateTxt.setText(mBean.pubTime);
        // The price is divided by ten thousand and shown in 万: 150000 becomes 15.0万.
        nakePriceTxt.setText(StringUtils.isNull(mBean.price + "") ? "-" : (mBean.price / 10000F + "万"));
        // Year and month are joined as they are, so 2016 and 5 give 2016年5月.
        dealTimeTxt.setText(mBean.buyYear + "年" + mBean.buyMonth + "月");
        travelDistanceTxt.setText(StringUtils.isNull(mBean.distance) ? "-" : (mBean.distance + "公里"));
        dealPlaceTxt.setText(mBean.buyPlace);
        fuelTxt.setText(StringUtils.isNull(mBean.fuel + "") ? "-" : mBean.fuel + "L/100km");

        if (!TextUtils.isEmpty(mBean.buyAim))
        {
            usePurposeTxt.setText(mBean.buyAim);
        } else
        {
            usePurposeTxt.setText("日常代步");
        }

        // Each score is multiplied by 20 and truncated by the cast: 4.5 becomes 90, and 4.99
        // becomes 99 rather than 100.
        mProgressBars[0].setProgress((int) (mBean.waiguan * 20));
        mProgressBars[1].setProgress((int) (mBean.neishi * 20));
        mProgressBars[2].setProgress((int) (mBean.kongjian * 20));
        mProgressBars[3].setProgress((int) (mBean.dongli * 20));
        mProgressBars[4].setProgress((int) (mBean.caokong * 20));
        mProgressBars[5].setProgress((int) (mBean.youhao * 20));
        mProgressBars[6].setProgress((int) (mBean.shushi * 20));
        mProgressBars[7].setProgress((int) (mBean.xingjia * 20));

        txts[0].setText(mBean.outside);
        txts[1].setText(mBean.inside);
        txts[2].setText(mBean.space);
        txts[3].setText(mBean.power);
        txts[4].setText(mBean.oprate);
        txts[5].setText(mBean.fuelcost);
        txts[6].setText(mBean.comfort);
        txts[7].setText(mBean.cost_performance);

        // Service and other remarks are optional; each non-empty one becomes an extra row that
        // addItem appends to praiseContainer.
        if (!StringUtils.isEmpty(mBean.service))
        {
            addItem("服务", mBean.service);
        }

        if (!StringUtils.isEmpty(mBean.others))
        {
            addItem("其他", mBean.others);
        }

        satisfyTxt.setText(mBean.satisfy);
        unsatisfyTxt.setText(mBean.dissatisfy);

        if (mBean.carPhotoList != null && !mBean.carPhotoList.isEmpty())
        {
            // The carousel is created with a 3000 interval, but auto looping is stopped
            // immediately after creation.
            final ImageLoopFragment mImageLoop = ImageLoopFragment.newInstance(mBean.carPhotoList, 3000);
            mImageLoop.stopAutoLoop();
            mImageLoop.setOnImageClickListener(new ImageLoopFragment.OnImageClickListener()
            {
                @Override
                public void onImageClicked(int position)
                {
                    // The whole photo list is serialized with Gson and routed with the tapped
                    // position, so the detail screen receives both the pictures and the index to
                    // open.
                    CommonPicDetailActivity.PicList picList = new CommonPicDetailActivity.PicList();
                    picList.mPicItems = mBean.carPhotoList;
                    String paramsJson = new Gson().toJson(picList);
                    RouterManager.getInstance().createUri("/eval/evaluatePicDetailActivity").addParams("carName", mBean.carName).addParams("index", position + "").addParams("picList", paramsJson).buildByUri();
                }
            });
            // Uses this fragment's child fragment manager; allowing state loss lets the replace run
            // even if the response lands after state was saved.
            getChildFragmentManager().beginTransaction().replace(R.id.mg_pic, mImageLoop).commitAllowingStateLoss();
        } else
        {
            // Without photos, both the picture title and the picture slot are hidden.
            tvPicTitle.setVisibility(View.GONE);
            findViewById(R.id.mg_pic).setVisibility(View.GONE);
        }
    }

    private void addItem(String title, String desc)
    {
        // Inflated with no parent and then added to praiseContainer, so rows stack after whatever
        // the container already holds.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_car_model_praise, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
        praiseContainer.addView(view);
    }
}
