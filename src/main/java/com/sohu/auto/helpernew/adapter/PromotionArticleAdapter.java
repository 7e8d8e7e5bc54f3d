/*
 * Feeds an ExpandableListView with two fixed groups: group 0 lists promotions and group 1 lists
 * articles, each under a header title taken from the groups array. getChildType maps a group to a
 * row type, and getChildView uses that type to pick the layout, the holder class and the binding
 * branch, so the two must agree. The two data lists are shared state that the update methods
 * replace before notifying the list to redraw. Tapping a row opens a detail screen through
 * IntentUtils, which needs the adapter's context to be an Activity.
 */
package com.sohu.auto.helpernew.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.ArticlesActivity;
import com.sohu.auto.helpernew.activity.PromotionActivity;
import com.sohu.auto.helpernew.entity.Article;
import com.sohu.auto.helpernew.entity.Promotion;
import com.sohu.auto.helpernew.utils.SystemUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.parceler.Parcels;

public class PromotionArticleAdapter extends BaseExpandableListAdapter {

    /**
     * Row type values must fall between 0 and this count minus one; with 3, the values 1 and 2
     * used below are valid and 0 goes unused.
     */
    private static final int CHILD_TYPE_COUNT = 3;
    private static final int PROMOTION_TYPE = 1;
    private static final int ARTICLE_TYPE = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Promotion> mPromotions;
    private List<Article> mArticles;
    /**
     * Header titles indexed by group position; the array's length fixes the group count at two.
     */
    private String[] groups = new String[]{"车主优惠", "精选资讯"};

    /**
     * Every count and view method reads both lists directly, so neither may be null; an empty list
     * just leaves that group with no rows and a blank header.
     */
    public PromotionArticleAdapter(Context mContext, List<Promotion> mPromotions, List<Article> mArticles) {
        this.mContext = mContext;
        this.mPromotions = mPromotions;
        this.mArticles = mArticles;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list itself and then notifies, so headers and rows are rebuilt from it.
     */
    public void updatePromotions(List<Promotion> promotions) {
        this.mPromotions = promotions;
        notifyDataSetChanged();
    }

    public void updateArticles(List<Article> articles) {
        this.mArticles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 reads promotions and every other position reads articles, matching the type
        // choice in getChildType.
        return groupPosition == 0 ? mPromotions.size() : mArticles.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition == 0 ? mPromotions.get(childPosition) : mArticles.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are bare positions that shift when a list is replaced, which is why
        // hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        // An empty group gets a bare View instead of the header, so no title shows for a section
        // with no rows; convertView is never reused, and a header is inflated fresh on each call.
        if (mPromotions.size() == 0 && groupPosition == 0) {
            view = new View(mContext);
        }else if (mArticles.size() == 0 && groupPosition == 1) {
            view = new View(mContext);
        }else {
            view = mInflater.inflate(R.layout.header_violation_fragment_promotion_title,null);
            GroupViewHolder holder = new GroupViewHolder(view);
            holder.tvGroupTitle.setText(groups[groupPosition]);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        /**
         * ViewHolder
         */
        PromotionViewHolder promotionHolder = null;
        ArticleViewHolder articleHolder = null;
        // A new row gets the layout and holder for its type and keeps the holder as its tag for
        // later reuse.
        if (convertView == null) {
            switch (getChildType(groupPosition, childPosition)) {
                case PROMOTION_TYPE:
                    //inflate
                    convertView = mInflater.inflate(R.layout.item_list_promotion, null);
                    promotionHolder = new PromotionViewHolder(convertView);
                    convertView.setTag(promotionHolder);
                    break;

                case ARTICLE_TYPE:
                    //inflate
                    convertView = mInflater.inflate(R.layout.item_list_article, null);
                    articleHolder = new ArticleViewHolder(convertView);
                    convertView.setTag(articleHolder);
                    break;
            }
        }else {
            // A recycled row reuses its tagged holder; the instanceof check guards the cast, and
            // if the tag is of the other type the holder stays null and the binding below is
            // skipped.
            switch (getChildType(groupPosition, childPosition)) {
                case PROMOTION_TYPE:
                    if(convertView.getTag() instanceof PromotionViewHolder)
                        promotionHolder = (PromotionViewHolder) convertView.getTag();
                    break;

                case ARTICLE_TYPE:
                    if(convertView.getTag() instanceof ArticleViewHolder)
                        articleHolder = (ArticleViewHolder) convertView.getTag();
                    break;
            }
        }

        final int position = childPosition;
        // Binding runs on every call, for new and recycled rows alike, so each field is set or
        // cleared here to overwrite what a reused row last showed.
        switch (getChildType(groupPosition, childPosition)) {
            case PROMOTION_TYPE: {
                /**
                 * get data.
                 */
                final Promotion promotion = mPromotions.get(position);

                /**
                 * layout.
                 */
                if (promotionHolder != null) {
                    // The click listener is also rebound on every call, so a recycled row opens
                    // the promotion it now shows, not the one it showed before.
                    promotionHolder.tvPromotionTitle.setText(promotion.title);
                    // Only types 1 to 3 set a tag. Any other value clears tvPromotionType's text
                    // and background.
                    switch (promotion.promoType) {
                        case 1:
                            setType(promotionHolder, R.string.violation_fragment_promotion_tag_free, R.color.R1, R.drawable.shp_border_r1_corner_2dp);
                            break;
                        case 2:
                            setType(promotionHolder, R.string.violation_fragment_promotion_tag_discount, R.color.Y1, R.drawable.shp_border_y1_corner_2dp);
                            break;
                        case 3:
                            setType(promotionHolder, R.string.violation_fragment_promotion_tag_voucher, R.color.B1, R.drawable.shp_border_b1_corner_2dp);
                            break;
                        default:
                            promotionHolder.tvPromotionType.setText("");
                            promotionHolder.tvPromotionType.setBackgroundResource(0);
                            break;
                    }
                    // Remaining slots are quota minus orders taken; for example, a quota of 100
                    // with 40 orders shows 60.
                    promotionHolder.tvOrdersQuota.setText("剩余" + (promotion.ordersQuota - promotion.ordersCount) + "个");
                    promotionHolder.tvProvider.setText(promotion.providerName);
                    promotionHolder.tvOrdersCount.setText(promotion.ordersCount + "人已参与");

                    /**
                     * event.
                     */
                    promotionHolder.llPromotions.setOnClickListener(v -> toPromotionActivity(promotion));
                }
                break;
            }
            case ARTICLE_TYPE: {
                /**
                 * get data.
                 */
                final Article article = mArticles.get(position);

                /**
                 * layout.
                 */
                if (articleHolder != null) {
                    // As with promotions, the click listener set below is rebound each time so it
                    // opens the article now shown.
                    articleHolder.tvArticleTitle.setText(article.title);
                    articleHolder.tvArticleTitle.setTextColor(ContextCompat.getColor(mContext, R.color.G1));
                    // activedAt is shown as year, month and day separated by dots.
                    articleHolder.tvArticleDate.setText(SystemUtils.getDateString("yyyy.MM.dd", article.activedAt));
                    // A null tag hides the label; the two known tag strings get their own text and
                    // colors, and any other non-null tag falls back to the recommend style.
                    if (article.tag != null) {
                        if (article.tag.equals("推广")) {
                            setArticleTag(articleHolder, R.string.violation_fragment_article_tag_extension, R.color.Y1, R.drawable.shp_border_y1_corner_2dp);
                        } else if (article.tag.equals("头条")) {
                            setArticleTag(articleHolder, R.string.violation_fragment_article_tag_no1, R.color.R1, R.drawable.shp_border_r1_corner_2dp);
                        } else {
                            setArticleTag(articleHolder, R.string.violation_fragment_article_tag_recommend, R.color.g1, R.drawable.shp_border_g1_corner_2dp);
                        }
                    }else{
                        articleHolder.tvArticleTag.setVisibility(View.GONE);
                    }
                    // Picasso loads the cover into the reused ImageView, showing the default
                    // banner while loading and also when the load fails.
                    Picasso.with(mContext).load(article.cover).error(R.drawable.ic_default_banner).placeholder(R.drawable.ic_default_banner).into(articleHolder.ivArticleCover);

                    /**
                     * event.
                     */
                    articleHolder.rlArticles.setOnClickListener(v -> toArticleActivity(article));
                }
                break;
            }
        }
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Returns only 1 or 2, decided by the group alone; childPosition plays no part.
        return groupPosition == 0 ? PROMOTION_TYPE : ARTICLE_TYPE;
    }

    @Override
    public int getChildTypeCount() {
        return CHILD_TYPE_COUNT;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A new holder is built for each inflated header and used only to set its title once.
     */
    class GroupViewHolder {
        TextView tvGroupTitle;

        public GroupViewHolder(View convertView) {
            tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_violation_fragment_list_view_title);
        }
    }

    /**
     * Caches a promotion row's views so recycled rows skip the lookups; getChildView stores it as
     * the row's tag.
     */
    class PromotionViewHolder {
        LinearLayout llPromotions;
        TextView tvPromotionTitle;
        TextView tvPromotionType;
        TextView tvOrdersQuota;
        TextView tvProvider;
        TextView tvOrdersCount;

        public PromotionViewHolder(View view) {
            llPromotions = (LinearLayout) view.findViewById(R.id.ll_promotions);
            tvPromotionTitle = (TextView) view.findViewById(R.id.tv_promotion_title);
            tvPromotionType = (TextView) view.findViewById(R.id.tv_promotion_type);
            tvOrdersQuota = (TextView) view.findViewById(R.id.tv_orders_quota);
            tvProvider = (TextView) view.findViewById(R.id.tv_provide_name);
            tvOrdersCount = (TextView) view.findViewById(R.id.tv_orders_count);
        }
    }

    class ArticleViewHolder {
        RelativeLayout rlArticles;
        ImageView ivArticleCover;
        TextView tvArticleTitle;
        TextView tvArticleDate;
        TextView tvArticleTag;

        public ArticleViewHolder(View view) {
            rlArticles = (RelativeLayout) view.findViewById(R.id.rl_articles);
            ivArticleCover = (ImageView) view.findViewById(R.id.iv_article_cover);
            tvArticleTitle = (TextView) view.findViewById(R.id.tv_article_title);
            tvArticleDate = (TextView) view.findViewById(R.id.tv_article_date);
            tvArticleTag = (TextView) view.findViewById(R.id.tv_article_type);
        }
    }

    /**
     * Visibility is set back to VISIBLE because a recycled row may have hidden the tag for an
     * earlier article with no tag.
     */
    private void setArticleTag(ArticleViewHolder holder, int rTextId, int colorId, int shpBgId) {
        holder.tvArticleTag.setVisibility(View.VISIBLE);
        holder.tvArticleTag.setText(mContext.getString(rTextId));
        holder.tvArticleTag.setTextColor(ContextCompat.getColor(mContext, colorId));
        holder.tvArticleTag.setBackgroundResource(shpBgId);
    }

    /**
     * Unlike setArticleTag, this never changes visibility; the default branch in getChildView
     * blanks the text and background instead, leaving the last text color in place.
     */
    private void setType(PromotionViewHolder holder, int rTextId, int colorId, int shpBgId) {
        holder.tvPromotionType.setText(mContext.getString(rTextId));
        holder.tvPromotionType.setTextColor(ContextCompat.getColor(mContext, colorId));
        holder.tvPromotionType.setBackgroundResource(shpBgId);
    }

    /**
     * 优惠活动详情页
     */
    private void toPromotionActivity(Promotion promotion) {
        // The promotion id is turned into a string and substituted into the ProtocolDef URL
        // template.
        String promotionUrl = String.format(ProtocolDef.PROMOTIONSDTIAL, promotion.id + "");
        Bundle promotionBundle = new Bundle();
        promotionBundle.putString("title", "优惠详情");
        promotionBundle.putString("url", promotionUrl);
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException when a row is tapped.
        IntentUtils.IntentRightToLeft((Activity)mContext, PromotionActivity.class, null, promotionBundle);
    }

    /**
     * 资讯详情页
     */
    private void toArticleActivity(Article article) {
        // The analytics event is recorded before navigating, so each tap on an article row is
        // counted.
        MobclickAgent.onEvent(mContext, "WZ_Home_Info");
        String articleUrl = article.link;
        Bundle articlesBundle = new Bundle();
        articlesBundle.putString("article_url", articleUrl);
        // The article is wrapped with Parceler, so the detail screen receives the whole entity
        // along with its link.
        articlesBundle.putParcelable("article", Parcels.wrap(article));
        IntentUtils.IntentRightToLeft((Activity)mContext, ArticlesActivity.class, null, articlesBundle);
    }
}
