/*
 * Shows a car-brand picker with two entry points: a horizontal strip of hot brands and an
 * expandable list of every brand grouped by the first character of its toString(), with a pinned
 * header and an index view. Brands come from the application's shared sCarBrands list. filterIndex
 * groups them into mStringLists, and setData then builds the hot-brand list and hands both lists
 * to their adapters, so that order must hold. Either kind of tap opens SeriesActivity with the
 * brand id, name and position. A RESULT_OK reply is passed back to this screen's caller before it
 * finishes.
 */
package com.sohu.auto.helper.modules.trunk.choosecar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.CustomHorizontalScrollView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.iphonetreeview.IndexIndicatorView;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarBrand;
import com.sohu.auto.helper.entitys.HotBrandEntity;
import com.sohu.auto.helper.modules.carbarn.adapter.HotBrandAdapter;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity
{
    Handler mHandler = new Handler();

    /**
     * Every stored position (hot entries, child entries, list-row tags) is an index into this
     * shared list, so its order must not change while the screen is open.
     */
    private List<CarBrand> mCarBrands;

    private IndexIndicatorView mIndexView;

    /**
     * Filled by filterIndex with one BrandContent per run of brands that share a first character;
     * the same list object is handed to BrandAdapter.
     */
    private List<BrandContent> mStringLists = new ArrayList<BrandContent>();

    private CustomHorizontalScrollView mHotBrandHorizontalScrollView;

    private HotBrandAdapter mHotBrandAdapter;

    private BrandAdapter mBrandAdapter;

    private IphoneTreeView mListView;

    /**
     * Parallel to HOT_BRAND_NAME: setData reads both arrays with the same index i, so they must
     * keep the same length and order (19 entries each).
     */
    public static final int[] HOT_BRAND_IMAGE =
    { R.drawable.hot_brand_audi_ag, R.drawable.hot_brand_benz, R.drawable.hot_brand_honda, R.drawable.hot_brand_byd, R.drawable.hot_brand_dongfeng_biaozhi, R.drawable.hot_brand_buick, R.drawable.hot_brand_volks, R.drawable.hot_brand_dongfeng, R.drawable.hot_brand_toyota, R.drawable.hot_brand_ford, R.drawable.hot_brand_haima, R.drawable.hot_brand_mazda, R.drawable.hot_brand_chery, R.drawable.hot_brand_kia, R.drawable.hot_brand_nissan, R.drawable.hot_brand_skoda, R.drawable.hot_brand_hyundai, R.drawable.hot_brand_chevrolet, R.drawable.hot_brand_citroen };

    public static final String[] HOT_BRAND_NAME =
    { "奥迪", "奔驰", "本田", "比亚迪", "标致", "别克", "大众", "东风", "丰田", "福特", "海马", "马自达", "奇瑞", "起亚", "日产", "斯柯达", "现代", "雪佛兰", "雪铁龙" };

    /**
     * These result fields are filled from SeriesActivity's reply on RESULT_OK and cleared on
     * RESULT_CANCELED.
     */
    private String mSeriesIdString;

    private String mSeriesNameString;

    private String mBrandIdString;

    private String mBrandNameString;

    private int mBrandPosition;

    private List<HotBrandEntity> mHotBrandEntitieList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brand);
        init(mContext);
    }

    private void init(Context context)
    {
        // The list is read, not copied, so positions taken here stay valid only while the
        // application's list keeps its order.
        mCarBrands = autoApplication.sCarBrands;
        mHotBrandHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.hotBrandHorizontalScrollView);
        mListView = (IphoneTreeView) findViewById(R.id.listView);
        mIndexView = (IndexIndicatorView) findViewById(R.id.indexView);
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_brand, null);
        // head_brand becomes the pinned header that BrandAdapter.configurePinnedHeader fills, so
        // that layout must contain groupTextView.
        mListView.setHeaderView(headView, ToolUtil.dipToPx(mContext, 30)+2);
        // filterIndex must run before setData, because setData passes mStringLists to
        // BrandAdapter.
        filterIndex();
        setData();
        setListener();
        setTitleNavBar();
    }

    private void setTitleNavBar()
    {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.brandTitleNavBarView);
        titleNavBarView.setMessage("选择车型");
        // Finishing without setResult gives the caller RESULT_CANCELED.
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    private void setListener()
    {
        mHotBrandHorizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Print.println("position : " + position);
                // The position indexes mHotBrandEntitieList, which can be shorter than
                // HOT_BRAND_NAME when some hot names match no brand.
                HotBrandEntity hotBrandEntity = mHotBrandEntitieList.get(position);
                int brandPosition = hotBrandEntity.position;
                Intent intent = new Intent(BrandActivity.this, SeriesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("brandIdString", hotBrandEntity.id);
                // The name drops its first character and is trimmed; the list path below drops the
                // first character but does not trim.
                bundle.putString("brandNameString", hotBrandEntity.name.substring(1).trim());
                bundle.putInt("brandPosition", brandPosition);
                intent.putExtras(bundle);
                // Request code 0 is the only one onActivityResult acts on.
                startActivityForResult(intent, 0);
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                Print.println("v.getTag : " + v.getTag());
                // BrandAdapter.getChildView tags each row with its brand's index into mCarBrands;
                // a row without that Integer tag would fail here.
                int brandPosition = (Integer) v.getTag();
                Intent intent = new Intent(BrandActivity.this, SeriesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("brandIdString", mCarBrands.get(brandPosition).id);
                bundle.putString("brandNameString", mCarBrands.get(brandPosition).name.substring(1));
                bundle.putInt("brandPosition", brandPosition);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                // Returning false reports the click as not handled, so the list's default
                // child-click handling still applies.
                return false;
            }
        });
    }

    private void setData()
    {
        mHotBrandEntitieList = new ArrayList<HotBrandEntity>();
        // For each hot name in array order, this finds the first brand whose name from index 2 on
        // equals it.
        for (int i = 0; i < HOT_BRAND_NAME.length; i++)
        {
            for (int j = 0; j < mCarBrands.size(); j++)
            {
                if (HOT_BRAND_NAME[i].equals(mCarBrands.get(j).name.substring(2)))
                {
                    HotBrandEntity hotBrandEntity = new HotBrandEntity();
                    hotBrandEntity.id = mCarBrands.get(j).id;
                    hotBrandEntity.name = mCarBrands.get(j).name;
                    hotBrandEntity.imageId = HOT_BRAND_IMAGE[i];
                    // j is kept so a hot-brand tap can send the same brand position as a list tap.
                    hotBrandEntity.position = j;
                    mHotBrandEntitieList.add(hotBrandEntity);
                    // Only the first match is used. A hot name with no match adds nothing, so
                    // later entries shift down: if the first name is missing, the second hot brand
                    // lands at index 0 but still carries HOT_BRAND_IMAGE[1].
                    break;
                }
            }
        }
        mHotBrandAdapter = new HotBrandAdapter(getApplicationContext(), mHotBrandEntitieList);
        mHotBrandHorizontalScrollView.setAdapter(mHotBrandAdapter, 10);
        mBrandAdapter = new BrandAdapter(mContext, mStringLists);
        mListView.setAdapter(mBrandAdapter, mIndexView);
    }

    /**
     * Groups consecutive brands by the first character of toString(), compared case-insensitively.
     * For brands "A1", "a2", "B3": i=0 opens group "A" with child position 0, i=1 joins it with
     * position 1, and i=2 closes "A" and opens "B" with position 2, which the last-item check
     * adds. Brands are expected in first-character order; otherwise a character reappears as a
     * separate group. An empty brand list adds no groups.
     */
    private void filterIndex()
    {
        String indexString = null;
        List<String> stringList = new ArrayList<String>();
        List<String> indexStringList = new ArrayList<String>();
        BrandContent brandContent = null;
        int count = 0;
        for (int i = 0; i < mCarBrands.size(); i++)
        {
            // A brand whose first character matches the previous brand's joins the open group,
            // keeping count as its index into mCarBrands.
            if (indexString != null && indexString.equalsIgnoreCase(new Character(mCarBrands.get(i).toString().charAt(0)).toString()))
            {
                BrandChildContent brandChildContent = new BrandChildContent();
                brandChildContent.childString = mCarBrands.get(i).toString();
                brandChildContent.position = count;
                brandContent.childList.add(brandChildContent);
                stringList.add(mCarBrands.get(i).toString());
            }
            else
            {
                // A group is added only when the next one starts, so the open group is still
                // pending here.
                if (brandContent != null)
                {
                    mStringLists.add(brandContent);
                }
                brandContent = new BrandContent();
                brandContent.groupString = new Character(mCarBrands.get(i).toString().charAt(0)).toString();
                stringList.add(new Character(mCarBrands.get(i).toString().charAt(0)).toString());
                indexStringList.add(new Character(mCarBrands.get(i).toString().charAt(0)).toString());
                BrandChildContent brandChildContent = new BrandChildContent();
                brandContent.childList = new ArrayList<BrandChildContent>();

                brandChildContent.childString = mCarBrands.get(i).toString();
                brandChildContent.position = count;
                brandContent.childList.add(brandChildContent);
                stringList.add(mCarBrands.get(i).toString());
            }
            // The last brand has no successor to close its group, so the pending group is added
            // here.
            if (i == mCarBrands.size() - 1)
            {
                mStringLists.add(brandContent);
            }
            indexString = new Character(mCarBrands.get(i).toString().charAt(0)).toString();
            count++;
        }

    }

    /**
     * Handles only request code 0. RESULT_OK forwards the series selection to this screen's caller
     * and finishes; RESULT_CANCELED keeps the picker open and resets the stored selection.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case 0:
            switch (resultCode)
            {
            case RESULT_OK:
                // On RESULT_OK the reply intent must carry extras including brandNameString,
                // because that value is trimmed without a null check.
                Bundle bundle = data.getExtras();
                mSeriesIdString = bundle.getString("seriesIdString");
                mSeriesNameString = bundle.getString("seriesNameString");
                mBrandIdString = bundle.getString("brandIdString");
                mBrandNameString = bundle.getString("brandNameString").trim();
                mBrandPosition = bundle.getInt("brandPosition");
                // The same reply intent is passed on unchanged, so the caller receives exactly the
                // extras SeriesActivity set.
                setResult(RESULT_OK, data);
                finish();
                break;
            case RESULT_CANCELED:
                mSeriesIdString = null;
                mSeriesNameString = null;
                mBrandIdString = null;
                mBrandNameString = null;
                mBrandPosition = 0;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * One list group: groupString holds the shared first character and childList holds that
     * group's brands in their original order.
     */
    public class BrandContent
    {

        public String groupString;

        public List<BrandChildContent> childList;
    }

    /**
     * One list row: childString is the brand's toString(), and position is its index into
     * mCarBrands, later stored as the row view's tag.
     */
    public class BrandChildContent
    {

        public String childString;

        public int position;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mListView.removeDialogText();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

}
