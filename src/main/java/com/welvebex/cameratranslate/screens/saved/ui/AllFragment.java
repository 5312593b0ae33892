/*
 * Shows the favorite saved files as a list with an empty-state view, and keeps it current while
 * its view exists by listening for the local database-changed broadcast. The host activity must
 * implement OnAllItemInteractionListener; it gets item taps through the adapter and each freshly
 * loaded favorite list through onLoadFavoriteItems. loadData puts a new list from the database in
 * mListFiles, so the receiver passes that list to the adapter's reloadData after every reload.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.modules.recyclerview.VerticalItemDecoration;
import com.welvebex.cameratranslate.screens.saved.adapter.SavedItemRecyclerViewAdapter;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends Fragment {

    /**
     * Set only here, to 1, so the linear layout branch is the one taken; a value above 1 would
     * give a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnAllItemInteractionListener mListener;
    private RelativeLayout rlEmptyView;

    public SavedItemRecyclerViewAdapter mSavedItemRecyclerViewAdapter;
    public List<FileModel> mListFiles = new ArrayList<>();

    private void registerNotify() {
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.mEventReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
    }

    private void unregisterNotify() {
        if (this.mEventReceiver != null) {
            LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.mEventReceiver);
        }
    }

    /**
     * Reloads favorites when the database-changed action arrives; compareTo returning 0 means the
     * action string equals the constant.
     */
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
                AllFragment.this.loadData();
                AllFragment.this.mSavedItemRecyclerViewAdapter.reloadData(AllFragment.this.mListFiles);
            }
        }
    };

    public AllFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saveditem_list, container, false);

        // Found before loadData because loadData sets this view's visibility.
        this.rlEmptyView = view.findViewById(R.id.rlEmptyView);

        this.loadData();

        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // Built after loadData so the adapter starts with the current favorites and the listener
        // from onAttach.
        mSavedItemRecyclerViewAdapter = new SavedItemRecyclerViewAdapter(this.mListFiles, mListener);
        recyclerView.setAdapter(mSavedItemRecyclerViewAdapter);
        // Adds spacing of 32 between rows.
        recyclerView.addItemDecoration(new VerticalItemDecoration(32));

        // Registered here and removed in onDestroyView, so updates keep arriving while this view
        // is shown.
        this.registerNotify();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnAllItemInteractionListener) {
            mListener = (OnAllItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        // Reports this screen to the tracking manager each time the fragment attaches.
        AppPromotionApplication.application.trackingManager.trackScreen(this.getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unregisterNotify();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void loadData() {
        // Replaces the list reference; an adapter holding the earlier list learns of it only
        // through reloadData.
        this.mListFiles = AppPromotionApplication.application.dbManager.getAllFarvorite();

        if (this.mListener != null) {
            this.mListener.onLoadFavoriteItems(mListFiles);
        }

        // A null or empty result shows the empty-state view; at least one favorite hides it.
        if (this.mListFiles != null && this.mListFiles.size() > 0) {
            this.rlEmptyView.setVisibility(View.GONE);
        } else {
            this.rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks the host activity must provide: item taps and each favorite list after it loads.
     */
    public interface OnAllItemInteractionListener {
        void onSaveItemInteraction(FileModel item);

        void onLoadFavoriteItems(List<FileModel> items);
    }
}
