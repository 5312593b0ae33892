/*
 * Shows the stored history list and re-reads it from the app-wide dbManager on create, on every
 * resume and after each bookmark toggle. Row events arrive through OnHistoryInteractionListener. A
 * tap stores the item's ID in the id field via setupUI, then opens a detail screen with that ID as
 * an extra. The accessory action adds the item to favorites or removes it. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, shows the save banner once the
 * database reports a change and the model last added through getTranslateModel or
 * getConversationModel is in favorites.
 */
package com.welvebex.cameratranslate.screens.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.overlayview.OverlayView;
import com.welvebex.cameratranslate.modules.saveview.SaveView;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.history.adapter.HistoryItemRecyclerViewAdapter;
import com.welvebex.cameratranslate.screens.saved.ui.SavedActivity;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    /**
     * Handed to the adapter in onCreate; its two methods are the row callbacks for a tap and for
     * the accessory control.
     */
    private OnHistoryInteractionListener mListener;
    public HistoryItemRecyclerViewAdapter mHistoryItemRecyclerViewAdapter;
    /**
     * Still null when the adapter is built in onCreate; loadData is what first supplies a real
     * list, through notifyArr.
     */
    private List<FileModel> items;
    private RelativeLayout rlEmptyView;
    private RecyclerView mRecyclerView;

    private OverlayView mOverlayView;

    private TLToolbarView mToolbarView;
    /**
     * Written by setupUI just before a detail screen is opened, then sent under the key
     * "HSTranslate" or "HSConversation".
     */
    public String id = "";

    public SaveView mSaveView;
    /**
     * Set only by getTranslateModel and getConversationModel, so it holds the last item added to
     * favorites, not the last item tapped.
     */
    public TranslateModel mTranslateModel;
    public ConversationModel mConversationModel;

    public static ArrayList<String> mHistoryList = new ArrayList<>();

    /**
     * The two checks are independent: if both models are set and both are favorites, the banner is
     * shown and its listener set twice, to the same effect.
     */
    private BroadcastReceiver mDatabaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
                if (mConversationModel != null) {
                    if (AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mConversationModel)) {
                        mSaveView.showWithStyle(SaveView.STYLE_SAVED);
                        mSaveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HistoryActivity.this, SavedActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
                if (mTranslateModel != null) {
                    if (AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mTranslateModel)) {
                        mSaveView.showWithStyle(SaveView.STYLE_SAVED);
                        mSaveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HistoryActivity.this, SavedActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        rlEmptyView = findViewById(R.id.rlEmptyView);

        mOverlayView = findViewById(R.id.overlayView);
        mSaveView = findViewById(R.id.saveView);

        // Paired with unregisterNotify in onDestroy, so database notices still arrive while the
        // detail or edit screens are on top.
        registerNotify();

            mListener = new HistoryActivity.OnHistoryInteractionListener() {
                @Override
                public void onHistoryInteraction(FileModel history) {
                    //Translate model
                    if (history.getType().equals(TranslateModel.TYPE())) {
                        // The type string decides which cast runs; setupUI must come before
                        // putExtra because the intent reads id.
                        setupUI((TranslateModel) history);
                        Intent intent = new Intent(HistoryActivity.this, HistoryTranslateActivity.class);
                        intent.putExtra("HSTranslate", id);
                        startActivity(intent);
                    }
                    //Conversation model
                    else if (history.getType().equals(ConversationModel.TYPE())) {
                        setupUI((ConversationModel) history);
                        Intent intent = new Intent(HistoryActivity.this, HistoryConversationActivity.class);
                        intent.putExtra("HSConversation", id);
                        startActivity(intent);
                    }
                }

                @Override
                public void onHistoryAccessory(FileModel history) {
                    // Toggle: an item already in favorites is deleted from them; otherwise it is
                    // wrapped in a one-element list and saved, which also records it for the
                    // broadcast receiver.
                    if (AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(history)) {
                        AppPromotionApplication.application.dbManager.deleteAFileInFavorite(history);
                    } else {
                        if (history.getType().equals(TranslateModel.TYPE())) {
                            AppPromotionApplication.application.dbManager.saveFilesIntoFarvoriteFolder(getTranslateModel(history));
                        } else if (history.getType().equals(ConversationModel.TYPE())) {
                            AppPromotionApplication.application.dbManager.saveFilesIntoFarvoriteFolder(getConversationModel(history));
                        }
                    }
                    // Reloads every row, so each keeps its own document (saving rewrote this id).
                    loadData();
                }
            };

        mHistoryItemRecyclerViewAdapter = new HistoryItemRecyclerViewAdapter(items, mListener);
        mRecyclerView = findViewById(R.id.rvHistory);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHistoryItemRecyclerViewAdapter);

        setupToolbarView();

        // onResume runs right after onCreate and calls loadData too, so a fresh open reads the
        // history twice.
        loadData();
    }

    private void registerNotify() {
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mDatabaseReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
    }

    private void unregisterNotify() {
        if (mDatabaseReceiver != null)
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mDatabaseReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Replaces items with a new getHistory result each time, hands it to the adapter, then sets
     * the edit button and empty view from its size.
     */
    private void loadData() {
        items = AppPromotionApplication.application.dbManager.getHistory();
        mHistoryItemRecyclerViewAdapter.notifyArr(items);

        // INVISIBLE keeps the edit button's space in the toolbar while there is nothing to edit.
        if (items.size() < 1) {
            mToolbarView.getEditView().setVisibility(View.INVISIBLE);
        } else {
            mToolbarView.getEditView().setVisibility(View.VISIBLE);
        }

        // An empty list shows rlEmptyView in place of the rows.
        if (items != null && items.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }


    }

    public interface OnHistoryInteractionListener {
        void onHistoryInteraction(FileModel history);

        void onHistoryAccessory(FileModel history);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNotify();
    }

    public void setupUI(ConversationModel model) {

        // A conversation with no sentences leaves id unchanged: after opening a translation,
        // tapping an empty conversation sends that translation's ID.
        if (model != null && model.getSentences().size() > 0) {
            id = model.getID();
        }

    }

    public void setupUI(TranslateModel model) {

        if (model != null) {
            id = model.getID();
        }

    }

    /**
     * Back finishes the activity and edit opens HistoryEditActivity; the edit button starts
     * visible, but loadData hides it when the history is empty.
     */
    public void setupToolbarView() {

        mToolbarView = findViewById(R.id.toolbarView);
        mToolbarView.getBackView().setVisibility(View.VISIBLE);
        mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mToolbarView.getEditView().setVisibility(View.VISIBLE);
        mToolbarView.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryActivity.this, HistoryEditActivity.class);
                startActivity(intent);
            }
        });

        mToolbarView.getTitleView().setText("History");
    }

    /**
     * The caller has already checked the type string, so the cast matches; the one-element list is
     * the form saveFilesIntoFarvoriteFolder takes.
     */
    public ArrayList<FileModel> getTranslateModel(FileModel fileModel) {

        mTranslateModel = (TranslateModel) fileModel;
        ArrayList<FileModel> mFavoriteList = new ArrayList<>();
        mFavoriteList.add(mTranslateModel);

        return mFavoriteList;
    }

    /**
     * Same as getTranslateModel, but stores the item in mConversationModel, which the receiver
     * checks.
     */
    public ArrayList<FileModel> getConversationModel(FileModel fileModel) {

        mConversationModel = (ConversationModel) fileModel;
        ArrayList<FileModel> mFavoriteList = new ArrayList<>();
        mFavoriteList.add(mConversationModel);

        return mFavoriteList;
    }
}
