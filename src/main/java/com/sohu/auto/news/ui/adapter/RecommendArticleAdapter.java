/*
 * Shows recommended articles in a list, choosing one of two row layouts for each item by whether
 * it carries an image. Each call to refreshList puts its batch ahead of the rows already shown.
 * Every holder gets the same superior id and the same Umeng analytics map instance, so all rows
 * share that state.
 */
package com.sohu.auto.news.ui.adapter;

import android.view.ViewGroup;

import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.ui.adapter.detail.RecommendArticleNoImageHolder;
import com.sohu.auto.news.ui.adapter.detail.RecommendArticleOneImageHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendArticleAdapter extends SHBaseAdapter<RecommendArticleModel> {

    /**
     * getItemViewType here returns only these two ids, so onCreateViewHolder normally builds one
     * of the two article holders.
     */
    private final int TYPE_NO_IMAGE = 0;
    private final int TYPE_ONE_IMAGE = 1;

    private long mSuperiorId;

    //umeng统计
    private Map<String, String> mUMengMap = new HashMap<>();

    public RecommendArticleAdapter(long superiorId) {
        mSuperiorId = superiorId;
    }

    /**
     * Inserts at index 0, so the new batch comes before existing rows: existing [A, B] plus [C, D]
     * gives [C, D, A, B]; a null or empty list changes nothing and skips the redraw.
     */
    public void refreshList(List<RecommendArticleModel> list) {

        if (list != null && !list.isEmpty()) {
            mItems.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        RecommendArticleModel recommendModel = mItems.get(position);
        // Any non-null image bean selects the one-image layout; only a null one falls back to the
        // text-only row.
        if (recommendModel.getImageBean() != null) {
            return TYPE_ONE_IMAGE;
        } else {
            return TYPE_NO_IMAGE;
        }
    }

    @Override
    public BaseViewHolder<RecommendArticleModel> onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_NO_IMAGE:
                // Both holder types are given the single mUMengMap instance, not a copy for each
                // row.
                holder = new RecommendArticleNoImageHolder(R.layout.news_detail_recommend_article_no_image_item, parent, false, mUMengMap, mSuperiorId);
                break;
            case TYPE_ONE_IMAGE:
                holder = new RecommendArticleOneImageHolder(R.layout.news_detail_recommend_article_item, parent, false, mUMengMap, mSuperiorId);
                break;
            default:
                holder = new UndefineViewHolder(parent);
                break;
        }
        return holder;
    }
}
