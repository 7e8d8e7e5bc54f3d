/*
 * Shows a list of Article entities as rows with a title, a date formatted as yyyy.MM.dd and a
 * cover image that Picasso loads. getView reuses recycled row views through a holder kept in each
 * view's tag. A tap on a row's RelativeLayout logs an analytics event and opens ArticlesActivity,
 * passing the article's link and the Parcels-wrapped article. updateArticles swaps the backing
 * list and redraws the rows.
 */
package com.sohu.auto.helpernew.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.ArticlesActivity;
import com.sohu.auto.helpernew.entity.Article;
import com.sohu.auto.helpernew.utils.SystemUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.parceler.Parcels;

public class ArticlesListAdapter extends android.widget.BaseAdapter {


    private List<Article> mArticles;
    private Context mContext;
    private LayoutInflater mInflater;

    public ArticlesListAdapter(List<Article> articles, Context context) {
        mArticles = articles;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The adapter keeps the caller's list object itself, so any later change to that list shows
     * only after the next notifyDataSetChanged.
     */
    public void updateArticles(List<Article> articles) {
        mArticles = articles;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArticles.size();
    }

    @Override
    public Object getItem(int i) {
        return mArticles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across updateArticles.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ArticleViewHolder holder;
        // A new row is inflated and its holder stored in the tag only when there is no recycled
        // view, so each row looks up its views once.
        if (view == null) {
            // With a null parent, the layout_ attributes on the root of item_list_article are not
            // applied when the row is inflated.
            view = mInflater.inflate(R.layout.item_list_article, null);
            holder = new ArticleViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ArticleViewHolder) view.getTag();
        }

        final Article article = mArticles.get(i);
        holder.tvArticleTitle.setText(article.title);
        holder.tvArticleTitle.setTextColor(ContextCompat.getColor(mContext, R.color.G1));
        holder.tvArticleDate.setText(SystemUtils.getDateString("yyyy.MM.dd", article.activedAt));
        // The same banner drawable is shown while loading and on failure. Loading into a reused
        // ImageView replaces any earlier Picasso request for that view.
        Picasso.with(mContext).load(article.cover).error(R.drawable.ic_default_banner).placeholder(R.drawable.ic_default_banner).into(holder.ivArticleCover);
        // The listener is replaced on every bind, so a recycled row opens the article now bound to
        // it, not the one it first showed.
        holder.rlArticles.setOnClickListener(v -> toArticleActivity(article));

        return view;
    }

    class ArticleViewHolder{
        RelativeLayout rlArticles;
        ImageView ivArticleCover;
        TextView tvArticleTitle;
        TextView tvArticleDate;
        TextView tvArticleTag;

        public ArticleViewHolder(View view ){
            rlArticles = (RelativeLayout) view.findViewById(R.id.rl_articles);
            ivArticleCover = (ImageView) view.findViewById(R.id.iv_article_cover);
            tvArticleTitle = (TextView) view.findViewById(R.id.tv_article_title);
            tvArticleDate = (TextView) view.findViewById(R.id.tv_article_date);
            tvArticleTag = (TextView) view.findViewById(R.id.tv_article_type);
            // The tag view is hidden only once, when the holder is created, and no bind shows it
            // again.
            tvArticleTag.setVisibility(View.GONE);

        }
    }


    /**
     * mContext must be an Activity, or the cast below throws ClassCastException. The bundle
     * carries the link under "article_url" and the article under "article".
     */
    private void toArticleActivity(Article article) {
        MobclickAgent.onEvent(mContext, "WZ_Home_Info");
        String link = article.link;
        Bundle bundle = new Bundle();
        bundle.putString("article_url", link);
        bundle.putParcelable("article", Parcels.wrap(article));
        IntentUtils.IntentRightToLeft(((Activity) mContext), ArticlesActivity.class, null, bundle);
    }


}
