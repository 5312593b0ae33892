/*
 * Lists folders for editing, with a checkbox on each row that shows whether its position is
 * selected. Selection is kept as row positions in listSelectedIndexes. selectItems, unSelectItems,
 * selectAllItems and unSelectAllItems change it and redraw, and setupUI reads it when binding each
 * row. A row tap only reports its position to FolderEditActivity.OnEditItemInteractionListener, so
 * the caller decides whether to select or unselect. This adapter keeps the list it is given rather
 * than a copy.
 */
package com.welvebex.cameratranslate.screens.saved.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.screens.saved.ui.FolderEditActivity;

import java.util.ArrayList;
import java.util.List;

public class FolderEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FolderModel> mValues;
    /**
     * Positions are stored instead of folders, so they only make sense for the current list;
     * reloadData clears them.
     */
    public ArrayList<Integer> listSelectedIndexes;
    public FolderEditActivity.OnEditItemInteractionListener mListener;

    public FolderEditAdapter(List<FolderModel> items, FolderEditActivity.OnEditItemInteractionListener listener) {
        listSelectedIndexes = new ArrayList<>();
        // The caller's list itself is kept, so reloadData clears and refills that same list.
        mValues = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_folder_edit_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FolderModel folderModel = mValues.get(position);
        if(folderModel != null){
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.setupUI(folderModel, position);

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The position captured at bind time is sent. It stays in step because
                        // every change made through this adapter calls notifyDataSetChanged, which
                        // rebinds all rows.
                        mListener.onEditItemInteraction(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mFolderName;
        public final ImageView ivFolderAvatar;
        public final CheckBox chkSelect;
        public final LinearLayout accessoryView;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mFolderName = view.findViewById(R.id.tvFolderName);
            ivFolderAvatar = view.findViewById(R.id.imgFolder);
            chkSelect = view.findViewById(R.id.ic_Checked);
            accessoryView = view.findViewById(R.id.accessoryView);
        }

        public void setupUI(FolderModel folderModel, int position) {
            if (folderModel != null) {
                mFolderName.setText(folderModel.name);
                Glide.with(AppPromotionApplication.application.getApplicationContext())
                        .load(folderModel.iconPath)
                        .apply(new RequestOptions().circleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.mipmap.ic_folder_default)).into(ivFolderAvatar);

                // Clearing the listener first stops setChecked from firing a listener left on the
                // recycled checkbox.
                chkSelect.setOnCheckedChangeListener(null);
                // contains boxes the position and compares by value, so position 2 matches a
                // stored 2.
                if (listSelectedIndexes.contains(position)) {
                    chkSelect.setChecked(true);
                } else {
                    chkSelect.setChecked(false);
                }
            }
        }
    }

    public void selectItems(int position){
        listSelectedIndexes.add(position);
        notifyDataSetChanged();
    }

    public void unSelectItems(int position){
        if(listSelectedIndexes != null && listSelectedIndexes.size() > 0){
            // Each entry is unboxed and compared with position, and remove(i) deletes by index.
            // Only the first match is taken out; a position that isn't stored leaves the list
            // unchanged.
            for(int i = 0; i < listSelectedIndexes.size(); i++){
                if(listSelectedIndexes.get(i) == position){
                    listSelectedIndexes.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void selectAllItems(){
        listSelectedIndexes.clear();
        // Rebuilds the selection as every position from 0 to size minus one, for example 0, 1, 2
        // for three folders.
        for(int i = 0; i < mValues.size(); i++){
            listSelectedIndexes.add(i);
        }
        notifyDataSetChanged();
    }

    public void unSelectAllItems(){
        // Empties the selection, so every checkbox is unchecked on the redraw.
        listSelectedIndexes.clear();
        notifyDataSetChanged();
    }

    public void reloadData(List<FolderModel> listItems){
        mValues.clear();
        mValues.addAll(listItems);
        // The old positions would point at different folders in the new list, so the selection is
        // dropped.
        listSelectedIndexes.clear();
        notifyDataSetChanged();
    }
}
