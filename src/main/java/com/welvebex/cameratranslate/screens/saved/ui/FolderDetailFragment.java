/*
 * Shows the files inside one folder, chosen by the folder ID in the host activity's intent under
 * FOLDER_MODEL. The toolbar's back button closes the host activity, and its edit button opens
 * SavedItemEditActivity with the IDs of every file in the folder. Edit is visible and enabled only
 * while the folder holds at least one file; both the first load and every database-changed
 * broadcast apply that rule. The host activity must implement OnItemInteractionListener, which the
 * adapter uses for item taps.
 */
package com.welvebex.cameratranslate.screens.saved.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.modules.recyclerview.VerticalItemDecoration;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.saved.adapter.FolderDetailItemRecyclerViewAdapter;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;

public class FolderDetailFragment extends Fragment {

    private int mColumnCount = 1;
    private OnItemInteractionListener mListener;

    /**
     * Null when the ID in the intent matches no folder; then the list stays empty and broadcasts
     * change nothing.
     */
    public FolderModel folderModel;
    public ArrayList<FileModel> mListItem = new ArrayList<>();
    public FolderDetailItemRecyclerViewAdapter folderDetailItemRecyclerViewAdapter;
    private TLToolbarView mToolbarView;

    private void registerNotify() {
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.mEventReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
    }

    private void unregisterNotify() {
        if (this.mEventReceiver != null) {
            LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.mEventReceiver);
        }
    }

    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
                if (FolderDetailFragment.this.folderModel != null) {
                    // Puts the folder's current files in a new list, which is passed to the
                    // adapter and decides whether edit is shown.
                    FolderDetailFragment.this.mListItem = (ArrayList<FileModel>) AppPromotionApplication.application.dbManager.getFilesOfAFolder(FolderDetailFragment.this.folderModel);

                    FolderDetailFragment.this.folderDetailItemRecyclerViewAdapter.reloadData(FolderDetailFragment.this.mListItem);

                    if (FolderDetailFragment.this.mListItem != null && FolderDetailFragment.this.mListItem.size() > 0) {
                        FolderDetailFragment.this.enableEdit(true);
                    } else {
                        FolderDetailFragment.this.enableEdit(false);
                    }
                }
            }
        }
    };

    public FolderDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_detail, container, false);

        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The folder ID comes from the host activity's intent, not from fragment arguments.
        FolderModel folder = AppPromotionApplication.application.dbManager.getFolder(getActivity().getIntent().getStringExtra(ExtraConstants.FOLDER_MODEL));
        this.folderModel = folder;
        if (folder != null) {
            this.mListItem = (ArrayList<FileModel>) AppPromotionApplication.application.dbManager.getFilesOfAFolder(folder);
        }

        // With no folder found, the adapter gets the initial empty list.
        folderDetailItemRecyclerViewAdapter = new FolderDetailItemRecyclerViewAdapter(mListItem, mListener);
        recyclerView.setAdapter(folderDetailItemRecyclerViewAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(32));

        // Runs after the files are loaded because setupToolbarView sets the edit button from
        // mListItem.
        this.setupToolbarView(view);
        this.registerNotify();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemInteractionListener) {
            mListener = (OnItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        AppPromotionApplication.application.trackingManager.trackScreen(this.getActivity(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The receiver registered in onCreateView is removed only when the fragment detaches.
        this.unregisterNotify();
    }

    public void setupToolbarView(View view) {
        this.mToolbarView = view.findViewById(R.id.toolbarView);
        this.mToolbarView.getBackView().setVisibility(View.VISIBLE);
        this.mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderDetailFragment.this.getActivity().finish();
            }
        });

        this.mToolbarView.getEditView().setVisibility(View.VISIBLE);
        this.mToolbarView.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FolderDetailFragment.this.getContext(), SavedItemEditActivity.class);
                // Sends the IDs of every file now listed, in list order.
                intent.putStringArrayListExtra(ExtraConstants.FILE_LIST, FolderDetailFragment.this.getFolderFileIds());
                FolderDetailFragment.this.startActivity(intent);
            }
        });

        if (this.folderModel != null) {
            this.mToolbarView.getTitleView().setText(this.folderModel.name);
        }

        if (FolderDetailFragment.this.mListItem != null && FolderDetailFragment.this.mListItem.size() > 0) {
            this.enableEdit(true);
        } else {
            this.enableEdit(false);
        }
    }

    /**
     * Collects each file's ID in the order the files are listed; an empty folder yields an empty
     * list.
     */
    public ArrayList<String> getFolderFileIds() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mListItem.size(); i++) {
            FileModel ItemModel = mListItem.get(i);
            list.add(ItemModel.getID());
        }
        return list;
    }

    /**
     * Hidden edit uses INVISIBLE rather than GONE, so the button keeps its place in the toolbar
     * layout.
     */
    public void enableEdit(boolean value) {
        this.mToolbarView.getEditView().setEnabled(value);
        if (value) {
            this.mToolbarView.getEditView().setVisibility(View.VISIBLE);
        } else {
            this.mToolbarView.getEditView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Host activities implement this to handle a tapped file from the folder.
     */
    public interface OnItemInteractionListener {
        void onFolderDetailItemInteraction(FileModel item);
    }
}
