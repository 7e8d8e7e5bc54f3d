/*
 * Shows one car brand's series as an expandable, grouped list and returns the picked child to the
 * screen that launched it. onCreate sets up the window and layout, then init reads the brand
 * position, id and name from the launching Intent. It titles the bar with the brand name and
 * builds the adapter from the series list stored at that brand position. A child click puts that
 * child's id and name, plus the brand values, into a result Intent with RESULT_OK and finishes;
 * the close text finishes without setting a result.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarSeries;
import com.sohu.auto.helper.modules.carbarn.adapter.SeriesAdapter;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.List;

public class SeriesActivity extends BaseActivity
{
    private IphoneTreeView mSeriesListView;
    
    private SeriesAdapter mSeriesAdapter;
    
    // 从上一个界面传过来的参数 有序号 id name
    private int mBrandPosition;
    private String mBrandIdString;
    private String mBrandNameString;
    
    // 此界面的数据对象
    private List<CarSeries> mCarSeries;
    
    private String mSeriesIdString;
    private String mSeriesNameString;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_series);
        
        init(mContext);
    }

    private void init(Context context)
    {
        // The inflated row is handed to the tree view as its header, sized at 30dp converted to
        // pixels plus 2 extra pixels.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_series, null);
        mSeriesListView = (IphoneTreeView)findViewById(R.id.seriesListView);
        mSeriesListView.setHeaderView(headView, ToolUtil.dipToPx(mContext, 30) + 2);
        
        // 获取从上一个界面传过来的数据
        getIntentData();
        
        // 设置顶部的自定义的导航条
        setTitleNavBar();
        
        // 设置适配器，并设置事件监听
        setSeriesListView();
    }
    
    /**
     * Must run before setTitleNavBar and setSeriesListView, since both read the brand fields it
     * fills.
     */
    private void getIntentData()
    {
        Intent intent = getIntent();
        // A missing extra gives 0, which selects the first brand in the shared list.
        mBrandPosition = intent.getIntExtra("brandPosition", 0);
        mBrandIdString = intent.getStringExtra("brandIdString");
        mBrandNameString = intent.getStringExtra("brandNameString");
    }

    private void setSeriesListView()
    {
        // The position must be a valid index into sCarBrands; each group in the adapter is a
        // series and its children are that series' models.
        mCarSeries = autoApplication.sCarBrands.get(mBrandPosition).carSeries;
        mSeriesAdapter = new SeriesAdapter(mContext, mCarSeries);
        
        mSeriesListView.setAdapter(mSeriesAdapter);
        mSeriesListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                
                // 设置intent的参数 关闭activity之后 带着此数据回去
                bundle.putString("seriesIdString",
                        mCarSeries.get(groupPosition).models.get(childPosition).id);
                bundle.putString("seriesNameString",
                        mCarSeries.get(groupPosition).models.get(childPosition).name);
                // The brand values are echoed back unchanged so the caller gets brand and pick in
                // one result.
                bundle.putString("brandIdString", mBrandIdString);
                bundle.putString("brandNameString", mBrandNameString);
                bundle.putInt("brandPosition", mBrandPosition);
                intent.putExtras(bundle);
                
                setResult(Activity.RESULT_OK, intent);
                finish();
                return false;
            }
            
        });
    }
    
    private void setTitleNavBar()
    {
        TextView tv = (TextView)findViewById(R.id.seriesTetleTv);
        tv.setText(mBrandNameString);
        
        TextView closeTv = (TextView)findViewById(R.id.closeTv);
        closeTv.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Finishing without setResult leaves the caller with the default RESULT_CANCELED
                // and no data.
                finish();
            }
        });
    }
    
    public class Content
    {
        public String groupString;
        public List<String> childList;
    }
    
}
