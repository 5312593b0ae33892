/*
 * Shows saved folders in a two-column grid, with an empty view when there are none and a button
 * that opens NewFolderActivity. The host activity must implement
 * OnListFragmentInteractionListener, or onAttach throws. Each load passes the folder list to the
 * host through onFolderItemLoad, and the adapter reports taps to the same listener. A
 * database-change receiver, registered in onCreateView and removed in onDestroyView, reloads the
 * list into the adapter.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.modules.recyclerview.VerticalLastItemDecoration;
import com.welvebex.cameratranslate.screens.saved.adapter.FolderItemRecyclerViewAdapter;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends Fragment {

    /**
     * The host gets tapped folders and every freshly loaded list, for example to update its own
     * UI.
     */
    public interface OnListFragmentInteractionListener {
        void onFolderItemInteraction(FolderModel item);
        void onFolderItemLoad(List<FolderModel> arrItems);
    }

    //region variables
    private int mColumnCount = 2;
    private OnListFragmentInteractionListener mListener;
    public FolderItemRecyclerViewAdapter mFolderAdapter;

    /**
     * This reloads from the database and gives the adapter the new list, because loadData replaces
     * mItems rather than changing the old list.
     */
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
                loadData();
                mFolderAdapter.reloadData(mItems);
            }
        }
    };

    public List<FolderModel> mItems = new ArrayList<>();
    private RelativeLayout rlEmptyView;
    private ImageView fabCreateFolder;

    //endregion

    //region event notify
    private void registerNotify() {
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mEventReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
    }

    private void unregisterNotify() {
        if (mEventReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventReceiver);
        }
    }
    //endregion

    //region life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folderitem_list, container, false);

        rlEmptyView = view.findViewById(R.id.rlEmptyView);

        RecyclerView recyclerView = view.findViewById(R.id.list);

        // mColumnCount is fixed at 2, so the grid layout manager is the branch used.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }

        // loadData needs rlEmptyView, found above, and uses mListener, set in onAttach, which runs
        // before onCreateView.
        loadData();

        // The adapter reports taps to the same host listener.
        mFolderAdapter = new FolderItemRecyclerViewAdapter(mItems, mListener);
        recyclerView.setAdapter(mFolderAdapter);
        recyclerView.addItemDecoration(new VerticalLastItemDecoration(164));

        fabCreateFolder = view.findViewById(R.id.fabAddFolder);
        fabCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getContext(), NewFolderActivity.class));
            }
        });

        registerNotify();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails right away at attach, not at the first
        // callback.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        // Each time the fragment attaches, the screen is reported to the app's tracking manager.
        AppPromotionApplication.application.trackingManager.trackScreen(getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView registers the receiver again, with the new views.
        unregisterNotify();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // loadData() skips the callback while mListener is null.
        mListener = null;
    }
    //endregion

    //region load data
    public void loadData() {

        // A null result is treated like an empty list for the empty view.
        mItems = AppPromotionApplication.application.dbManager.getAllFolder();

        if (mListener != null) {
            mListener.onFolderItemLoad(mItems);
        }

        if (mItems != null && mItems.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }
    //endregion

}
