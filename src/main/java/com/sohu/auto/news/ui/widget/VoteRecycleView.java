/*
 * A vertical RecyclerView that owns a VoteViewAdapter and hands it the vote options, topic id,
 * click listener and vote results. Every constructor runs init, which installs a
 * LinearLayoutManager and the adapter, so the forwarding methods find mAdapter already set.
 */
package com.sohu.auto.news.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sohu.auto.news.entity.TopicOptionModel;
import com.sohu.auto.news.ui.adapter.VoteViewAdapter;

import java.util.List;

public class VoteRecycleView extends RecyclerView{

    private Context mContext;
    private VoteViewAdapter mAdapter;

    public VoteRecycleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VoteRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VoteRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        this.setLayoutManager(linearLayoutManager);
        mAdapter = new VoteViewAdapter();
        setAdapter(mAdapter);
    }

    /**
     * A null type drops the whole call, and the rows already shown stay as they are. The type is
     * set before the data so the adapter has both before it redraws. If the adapter is not
     * attached, setAdapter attaches it and binds every row. Otherwise notifyDataSetChanged
     * refreshes all rows.
     */
    public void setData(Integer type , List<TopicOptionModel> data){
        if(type==null)
            return;
        // adapter 为null时重新创建
        if(mAdapter == null){
            mAdapter = new VoteViewAdapter();
        }

        mAdapter.setType(type);
        mAdapter.setData(data);
        if(getAdapter() != mAdapter){
            this.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    public void setTopicId(long id){
        mAdapter.setTopicId(id);
    }

    public void setOnAgreeClickedListener(VoteViewAdapter.onVoteClickedListener listener){
        mAdapter.setOnAgreeClickedListener(listener);
    }

    /**
     * Passes the voted option to the adapter; how the rows react is up to VoteViewAdapter.
     */
    public void voteSuccess(TopicOptionModel topicOptionModel){
        mAdapter.voteSuccess(topicOptionModel);
    }

    public void voteFailed(){
        mAdapter.voteFailed();
    }

}
