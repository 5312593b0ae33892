/*
 * Lists folders as RecyclerView rows, each with the folder's name and a circular icon, and passes
 * the tapped row's FolderModel to an OnItemActionListener. The adapter keeps its own copy of the
 * folders. The constructor fills that copy, and updateData replaces it and redraws every row.
 * onBindViewHolder fills a ViewHolder through setupUI and then attaches the click handler for that
 * row.
 */
package com.welvebex.cameratranslate.screens.saved.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.modules.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AddToItemViewAdapter extends RecyclerView.Adapter<AddToItemViewAdapter.ViewHolder> {

    /**
     * Private copy of the folders, so changes to the list handed in don't reach the adapter until
     * updateData is called.
     */
    private final List<FolderModel> mValues;
    public final OnItemActionListener mListener;

    public AddToItemViewAdapter(List<FolderModel> items, OnItemActionListener listener) {
        mValues = new ArrayList<>();
        mValues.clear();
        mValues.addAll(items);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_addto_folder_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FolderModel folderModel = mValues.get(position);
        holder.setupUI(folderModel);

        // Set again on every bind, replacing the handler from the row's previous use, so a
        // recycled row reports the folder it shows now.
        holder.mFolderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (null != mListener) {
                    mListener.onItemClick(folderModel);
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
        public final CircleImageView ivFolderAvatar;

        public ViewHolder(View view) {
            super(view);
            mFolderItem = view.findViewById(R.id.frFolderItem);
            mFolderName = view.findViewById(R.id.tvFolderName);
            ivFolderAvatar = view.findViewById(R.id.imgFolder);
        }

        /**
         * A null folder leaves the row with the name and icon it last showed.
         */
        public void setupUI(FolderModel folderModel) {
            if (folderModel != null) {
                mFolderName.setText(folderModel.name);
                // Glide gets the application context, so the load isn't tied to an activity's
                // lifecycle. Disk caching is off, so each bind loads iconPath again, and the
                // default folder image shows until the circular-cropped icon is ready.
                Glide.with(AppPromotionApplication.application.getApplicationContext())
                        .load(folderModel.iconPath)
                        .apply(new RequestOptions().circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.mipmap.ic_folder_default)).into(ivFolderAvatar);
            }
        }
    }

    public void updateData(ArrayList<FolderModel> listData) {
        mValues.clear();
        mValues.addAll(listData);
        // Every row is redrawn, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onItemClick(FolderModel folderModel);
    }
}
