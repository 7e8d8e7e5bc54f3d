/*
 * Shows a bottom sheet listing image folders so the user can pick one. newInstance stores the
 * folder list in the fragment arguments, onCreate reads it back into mImageFolders, and
 * setupDialog inflates the sheet and attaches a RecyclerView whose inner adapter reads that list.
 * The adapter also reads the shared selectedFolder string to mark the chosen row, and on a tap it
 * overwrites that string before passing the folder to the registered listener.
 */
package com.sohu.auto.base.widget.galleryselector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class FolderSelectorDialog extends BottomSheetDialogFragment {
    private static final String ARG_IMAGE_FOLDER = "imageFolder";
    private View contentView;
    private List<ImageFolder> mImageFolders;
    private RecyclerView rvFolderSelector;
    private OnFolderSelectorListener onFolderSelectorListener;
    private String selectedFolder;

    public static FolderSelectorDialog newInstance(List<ImageFolder> allImageFolders) {
        FolderSelectorDialog fragment = new FolderSelectorDialog();
        Bundle args = new Bundle();
        // The cast requires the passed list to be a Serializable implementation such as ArrayList;
        // any other List type throws ClassCastException here.
        args.putSerializable(ARG_IMAGE_FOLDER, (Serializable) allImageFolders);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment came from newInstance; otherwise mImageFolders
        // stays null, and the adapter's size and get calls on it would throw.
        if (getArguments() != null) {
            mImageFolders = (List<ImageFolder>) getArguments().getSerializable(ARG_IMAGE_FOLDER);
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The framework calls setupDialog after onCreate, so mImageFolders is already loaded when
        // the adapter is attached here.
        contentView = View.inflate(getContext(), R.layout.dialog_folder_selector, null);
        rvFolderSelector = (RecyclerView) contentView.findViewById(R.id.rv_dialog_folder_selector);
        rvFolderSelector.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFolderSelector.setAdapter(new FolderSelectorAdapter(getContext()));
        dialog.setContentView(contentView);
    }

    /**
     * Holds a folder directory to compare with each ImageFolder.getFolderDir(); set it before the
     * rows bind so the matching row shows its check mark.
     */
    public void setSelectedFolder(String selectedFolder) {
        this.selectedFolder = selectedFolder;
    }

    class FolderSelectorAdapter extends RecyclerView.Adapter<FolderSelectorAdapter.FolderViewHolder>{

        private Context mContext;
        private LayoutInflater mInflater;

        public FolderSelectorAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public FolderSelectorAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(mInflater.inflate(R.layout.item_folder_selector,null));
        }

        @Override
        public void onBindViewHolder(FolderSelectorAdapter.FolderViewHolder holder, int position) {
            // Rows whose folder or first image path is null skip all the binding below, so no
            // image, name, count or click handler is set for them here.
            final ImageFolder imageFolder = mImageFolders.get(position);
            if (imageFolder != null && imageFolder.getFirstImagePath() != null) {
                Glide.with(getContext())
                        .load(new File(imageFolder.getFirstImagePath()))
                        .placeholder(R.mipmap.img_place_holder_avatar)
                        .centerCrop()
                        .override(70, 70)
                        .into(holder.ivFirstImg);
                holder.tvFolderName.setText(imageFolder.getFolderName());
                // The count is followed by the 张 suffix, so a folder of 12 images shows "12张".
                holder.tvFolderImgCount.setText(imageFolder.getImageCount()+"张");
                // equals against a null selectedFolder is false, so with no selection every row
                // hides its check mark.
                if (imageFolder.getFolderDir().equals(selectedFolder)) {
                    holder.ivFolderSelected.setVisibility(View.VISIBLE);
                }else {
                    holder.ivFolderSelected.setVisibility(View.GONE);
                }

                // The tap updates selectedFolder only when a listener is set, and nothing here
                // calls notifyDataSetChanged, so check marks move only when rows are bound again.
                holder.rlFolderSelector.setOnClickListener(v->{
                    if (onFolderSelectorListener != null) {
                        selectedFolder = imageFolder.getFolderDir();
                        onFolderSelectorListener.select(imageFolder);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mImageFolders.size();
        }

        class FolderViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlFolderSelector;
            ImageView ivFirstImg;
            TextView tvFolderName;
            TextView tvFolderImgCount;
            ImageView ivFolderSelected;

            public FolderViewHolder(View itemView) {
                super(itemView);
                rlFolderSelector = (RelativeLayout) itemView.findViewById(R.id.rl_folder_selector);
                ivFirstImg = (ImageView) itemView.findViewById(R.id.iv_dialog_first_img);
                tvFolderName = (TextView) itemView.findViewById(R.id.tv_dialog_folder_name);
                tvFolderImgCount = (TextView) itemView.findViewById(R.id.tv_dialog_folder_count);
                ivFolderSelected = (ImageView) itemView.findViewById(R.id.iv_selected_folder);
            }
        }

    }

    public void setOnFolderSelectorListener(OnFolderSelectorListener onFolderSelectorListener) {
        this.onFolderSelectorListener = onFolderSelectorListener;
    }

    public interface OnFolderSelectorListener{
        void select(ImageFolder selectorFoler);
    }
}
