/*
 * Shows a horizontally scrolling strip of daily paper items in a RecyclerView, whose layout and
 * adapter are set up once when the view is constructed. Callers pass the list to setDailyPapers,
 * which hides the whole view for a null or empty list and otherwise shows it and hands the list to
 * the adapter.
 */
package com.sohu.auto.news.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.DailyPaper;
import com.sohu.auto.news.ui.adapter.DailyPaperAdapter;

import java.util.List;

/**
 * Description: 每日头条
 */

public class DailyPaperView extends RelativeLayout {
    private RecyclerView rvDailyPapers;
    private DailyPaperAdapter mAdapter;

    public DailyPaperView(Context context) {
        // The constructors chain down to the three-argument one, so init runs once per instance.
        this(context, null);
    }

    public DailyPaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing attachToRoot as true adds the layout's children directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.merge_daily_paper_view, this, true);
        rvDailyPapers = findViewById(R.id.rv_daily_papers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the items scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDailyPapers.setLayoutManager(layoutManager);
        mAdapter = new DailyPaperAdapter();
        rvDailyPapers.setAdapter(mAdapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置数据
     *
     * @param dailyPapers
     */
    public void setDailyPapers(List<DailyPaper> dailyPapers) {
        // GONE takes no layout space, so an empty list leaves no blank gap.
        if (dailyPapers == null || dailyPapers.isEmpty()) {
            setVisibility(GONE);
        } else {
            // Visibility is set back here, so a view hidden by an earlier empty list shows again
            // when new data arrives.
            if (mAdapter != null) {
                setVisibility(VISIBLE);
                mAdapter.setData(dailyPapers);
            }
        }
    }
}
