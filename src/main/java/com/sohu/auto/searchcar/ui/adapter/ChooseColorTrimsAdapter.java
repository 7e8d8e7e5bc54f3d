/*
 * Lists trims for colour choice, mixing title rows (id -9) with selectable trim rows inflated from
 * the same layout. Title rows get their margins, padding and background set in code each time they
 * are bound. A trim row responds to a tap only when it is available and not already selected. Such
 * a tap clears the first selected item in the base adapter's items, marks the tapped one and
 * reports its id through TrimCallback. Each bind stores the row's adapter position on the model,
 * so a later tap can refresh the previously selected row.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.ImageCarTrim;

import java.util.ArrayList;
import java.util.List;

public class ChooseColorTrimsAdapter extends SHBaseAdapter<ImageCarTrim> {
    private final int TYPE_TITLE = 1;
    private final int TYPE_CONTENT = 2;
    private List<ImageCarTrim> mTrimList = new ArrayList<>();
    private TrimCallback mCallback;

    public void setDataList(List<ImageCarTrim> trimList) {
        // Keeps the caller's list, which getItemViewType and getChosenTrimName read, and passes it
        // to the base adapter for binding.
        this.mTrimList = trimList;
        setData(mTrimList);
    }

    /**
     * Linear search that returns the year name of the first trim with this id, or an empty string
     * if none matches.
     */
    public String getChosenTrimName(int id) {
        for (ImageCarTrim trim : mTrimList) {
            if (trim.getId() == id) {
                return trim.trimYearName;
            }
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // An id of -9 marks a group title rather than a trim that can be chosen.
        if (mTrimList.get(position).getId() == -9) {
            return TYPE_TITLE;
        }
        return TYPE_CONTENT;
    }

    @Override
    public BaseViewHolder<ImageCarTrim> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // Both types share one layout; TitleViewHolder restyles it when bound.
            return new TitleViewHolder(R.layout.item_no_pic_trim, parent, false);
        }
        return new ViewHolder(R.layout.item_no_pic_trim, parent, false);
    }

    class TitleViewHolder extends BaseViewHolder<ImageCarTrim> {
        private Context mContext;

        public TitleViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
            mContext = root.getContext();
        }

        @Override
        public void setData(ImageCarTrim feed, int position) {
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMargins(
                    0,
                    Utils.dp2px(mContext,
                            36.0f),
                    0,
                    Utils.dp2px(mContext,
                            10.0f));
            // Sizes are given in dp and converted to pixels for the screen density; the 32dp left
            // padding indents the title text.
            itemView.setPadding(Utils.dp2px(mContext,
                    32.0f),
                    Utils.dp2px(mContext,
                            6.0f),
                    0,
                    Utils.dp2px(mContext,
                            6.0f));
            itemView.setBackgroundResource(R.drawable.bg_choose_color_title);
            // Setting the same params object again makes the view apply the changed height and
            // margins.
            itemView.setLayoutParams(itemView.getLayoutParams());
            // Titles do not respond to taps.
            itemView.setClickable(false);
            ((TextView) itemView).setText(feed.trimYearName);
        }
    }

    class ViewHolder extends BaseViewHolder<ImageCarTrim> {
        private Context mContext;

        public ViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
            mContext = root.getContext();
        }

        @Override
        public void setData(ImageCarTrim model, int position) {
            if (model != null) {
                ((TextView) itemView).setText(model.trimYearName);
                // Unavailable trims are drawn in grey and never get the chosen background, even
                // when flagged as selected.
                if (model.isAvailable) {
                    ((TextView) itemView).setTextColor(mContext.getResources().getColor(R.color.C_333333));
                } else {
                    ((TextView) itemView).setTextColor(mContext.getResources().getColor(R.color.cG3));
                }
                if (model.isSelected && model.isAvailable) {
                    itemView.setBackgroundResource(R.drawable.bg_chosen_color_item);
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_un_chosen_color_item);
                }
                // The position saved here is what a later tap uses to refresh this row when it
                // loses the selection.
                model.position = position;
                itemView.setOnClickListener(v -> {
                    // Tapping the current choice or an unavailable trim does nothing.
                    if (model.isSelected || !model.isAvailable) {
                        return;
                    }
                    // Stops at the first selected item and refreshes it through the position saved
                    // at its last bind.
                    for (ImageCarTrim trim : mItems) {
                        if (trim.isSelected) {
                            trim.isSelected = false;
                            notifyItemChanged(trim.position);
                            break;
                        }
                    }
                    // Marks the item at the bound position and rebinds it to show the chosen
                    // background.
                    mItems.get(position).isSelected = true;
                    notifyItemChanged(position);
                    // mCallback must be set before any tap; the id is narrowed to int and then
                    // boxed for the callback.
                    mCallback.onTrimChosen((int) model.getId());
                });
            }
        }
    }

    public void setCallback(TrimCallback callback) {
        this.mCallback = callback;
    }

    public interface TrimCallback {
        void onTrimChosen(Integer integer);
    }
}
