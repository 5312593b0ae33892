/*
 * Shows folders as tappable rows, each with a name and a circular icon, and passes the tapped
 * row's FolderModel to FolderFragment.OnListFragmentInteractionListener. onBindViewHolder fills
 * each ViewHolder through setupUI and then attaches the click handler for that row. The adapter
 * holds the list passed to its constructor, and reloadData refills that list in place before
 * redrawing every row.
 */
package com.welvebex.cameratranslate.screens.saved.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.screens.saved.ui.FolderFragment;

import java.util.ArrayList;
import java.util.List;

public class FolderItemRecyclerViewAdapter extends RecyclerView.Adapter<FolderItemRecyclerViewAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in, so the caller's changes appear on the
     * next redraw.
     */
    private List<FolderModel> mValues;
    public FolderFragment.OnListFragmentInteractionListener mListener;

    public FolderItemRecyclerViewAdapter(List<FolderModel> items, FolderFragment.OnListFragmentInteractionListener listener) {
        mValues = new ArrayList<>();
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_folderitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FolderModel folderModel = mValues.get(position);
        holder.setupUI(folderModel);

        // Replaced on every bind, and the handler captures the folder now bound to this row.
        holder.mFolderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (null != mListener) {
                    mListener.onFolderItemInteraction(folderModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout mFolderItem;
        public final TextView mFolderName;
        public final ImageView ivFolderAvatar;

        public ViewHolder(View view) {
            super(view);
            mFolderItem = view.findViewById(R.id.frFolderItem);
            mFolderName = view.findViewById(R.id.tvFolderName);
            ivFolderAvatar = view.findViewById(R.id.imgFolder);
        }

        /**
         * A null folder leaves the row showing its previous content.
         */
        public void setupUI(FolderModel folderModel) {
            if (folderModel != null) {
                mFolderName.setText(folderModel.name);
                // Loads through the application context with disk caching off, so each bind
                // fetches iconPath again. The default folder image shows until the
                // circular-cropped icon is ready.
                Glide.with(AppPromotionApplication.application.getApplicationContext())
                        .load(folderModel.iconPath)
                        .apply(new RequestOptions().circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.ic_folder_default)).into(ivFolderAvatar);
            }
        }
    }

    /**
     * Clears and refills the list held since construction, which is the caller's list, and then
     * redraws every row.
     */
    public void reloadData(List<FolderModel> listData) {
        mValues.clear();
        mValues.addAll(listData);
        notifyDataSetChanged();
    }
}
