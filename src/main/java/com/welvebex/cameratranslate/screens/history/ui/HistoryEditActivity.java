/*
 * Lets the user pick history entries to delete or to pass on to another screen. setupRecyclerview
 * loads the history into mItemList and gives that same list to HistoryItemEditAdapter, and the
 * adapter's listSelectedIndexes holds the picked positions within it. Row taps, the Select All row
 * and its checkbox all change that selection and keep three things in step: the checkbox, its
 * label and the visibility of the lnToolbar action bar. The delete and Add To actions turn the
 * selected indexes back into FileModel entries or their IDs by looking them up in mItemList.
 */
package com.welvebex.cameratranslate.screens.history.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.history.adapter.HistoryItemEditAdapter;
import com.welvebex.cameratranslate.screens.saved.ui.AddToActivity;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;

public class HistoryEditActivity extends BaseActivity {
    private TLToolbarView mToolbarView;

    public LinearLayout lnToolbar;
    public CheckBox chkSelecAll;
    public TextView tvSelectAll;
    private RecyclerView mRecyclerView;
    private FrameLayout frButtonDelete;
    private FrameLayout frButtonAddTo;
    private RelativeLayout rlSelectAll;

    public HistoryItemEditAdapter mHistoryItemEditAdapter;
    /**
     * Holds the rows in the same order as the adapter, and listSelectedIndexes are positions in
     * this list, so the two must be replaced together.
     */
    public ArrayList<FileModel> mItemList = new ArrayList<FileModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_edit);

        lnToolbar = findViewById(R.id.lnToolbar);

        setupRecyclerview();
        setupToolbarView();
        setupSelectAll();
        setupToolbar();
    }

    public void setupRecyclerview() {
        // The same list object goes to the adapter, so its positions and the indexes the callback
        // receives refer to the same rows.
        mItemList = (ArrayList<FileModel>) AppPromotionApplication.application.dbManager.getHistory();
        mHistoryItemEditAdapter = new HistoryItemEditAdapter(mItemList, new OnEditItemInteractionListener() {
            @Override
            public void onEditItemInteraction(int index) {
                // Toggles the tapped row: a row that is not selected gets selected, and one that
                // is selected gets unselected.
                if (!mHistoryItemEditAdapter.listSelectedIndexes.contains(index)) {
                    mHistoryItemEditAdapter.selectItems(index);
                    // Selecting the last unselected row checks the box, and onCheckedChanged then
                    // calls selectAllItems, which only selects rows that are already selected.
                    if (mHistoryItemEditAdapter.listSelectedIndexes.size() == mItemList.size()) {
                        chkSelecAll.setChecked(true);
                    }
                    lnToolbar.setVisibility(View.VISIBLE);
                } else {
                    mHistoryItemEditAdapter.unSelectItems(index);
                    if (mHistoryItemEditAdapter.listSelectedIndexes.size() > 0 && mHistoryItemEditAdapter.listSelectedIndexes.size() < mItemList.size()) {
                        // Clearing the box fires onCheckedChanged, which hides lnToolbar. It skips
                        // unSelectAllItems here because the count is now below the list size. The
                        // next line shows the bar again, so this order matters: with 3 of 3
                        // selected, unselecting one leaves 2, and the bar must stay visible.
                        chkSelecAll.setChecked(false);
                        lnToolbar.setVisibility(View.VISIBLE);
                    } else if (mHistoryItemEditAdapter.listSelectedIndexes.size() == 0) {
                        chkSelecAll.setChecked(false);
                        lnToolbar.setVisibility(View.GONE);
                    }
                }
            }
        });
        mRecyclerView = findViewById(R.id.rvHistory);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHistoryItemEditAdapter);
    }

    public void setupToolbarView() {
        mToolbarView = findViewById(R.id.toolbarView);
        mToolbarView.getBackView().setVisibility(View.VISIBLE);
        mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbarView.getEditView().setVisibility(View.INVISIBLE);
        mToolbarView.getTitleView().setText("Edit History");
    }

    private void setupSelectAll() {
        rlSelectAll = findViewById(R.id.rlSelectAll);
        rlSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked triggers onCheckedChanged, which also selects or clears every row and
                // sets the label. The explicit adapter calls that follow repeat that work on
                // purpose, so the result is the same whatever the count was.
                if (chkSelecAll.isChecked()) {
                    chkSelecAll.setChecked(false);
                    mHistoryItemEditAdapter.unSelectAllItems();
                    lnToolbar.setVisibility(View.GONE);
                } else {
                    chkSelecAll.setChecked(true);
                    mHistoryItemEditAdapter.selectAllItems();
                    lnToolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // The checkbox and its label must be found before anything changes the check state,
        // because the listeners below and the row callback use both of them.
        chkSelecAll = findViewById(R.id.chkSelectAll);
        chkSelecAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSelectAll.setText("Unselect All");
                    mHistoryItemEditAdapter.selectAllItems();
                    lnToolbar.setVisibility(View.VISIBLE);
                } else {
                    tvSelectAll.setText("Select All");
                    // A clear caused by unselecting a single row leaves fewer selected than exist,
                    // so the other selections are kept; only a full selection is wiped.
                    if (mHistoryItemEditAdapter.listSelectedIndexes.size() == mItemList.size()) {
                        mHistoryItemEditAdapter.unSelectAllItems();
                    }
                    lnToolbar.setVisibility(View.GONE);
                }
            }
        });
        tvSelectAll = findViewById(R.id.tvSelectAll);
        if (chkSelecAll.isChecked()) {
            tvSelectAll.setText("Unselect All");
        } else {
            tvSelectAll.setText("Select All");
        }
    }

    public void setupToolbar() {
        frButtonDelete = findViewById(R.id.ripDelete);
        frButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });

        frButtonAddTo = findViewById(R.id.ripAddTo);
        frButtonAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryEditActivity.this, AddToActivity.class);
                // Passes the IDs of the selected entries under FILE_LIST; the receiving screen
                // works from these IDs, not from positions.
                intent.putStringArrayListExtra(ExtraConstants.FILE_LIST, getSelectedFileIds());
                startActivity(intent);
            }
        });
    }

    public void confirmDelete() {
        new AlertDialog.Builder(HistoryEditActivity.this)
                .setIcon(R.drawable.ic_delete)
                .setTitle("Notification")
                .setMessage("Do you really want to delete?")
                .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The selected files must be resolved before mItemList is reloaded on the
                        // next line, since the indexes point into the old list.
                        AppPromotionApplication.application.dbManager.deleteFiles(getSelectedFiles());
                        mItemList = (ArrayList<FileModel>) AppPromotionApplication.application.dbManager.getHistory();
                        if (mItemList.size() > 0) {
                            // Indexes are cleared before the new list goes to the adapter, so
                            // stale positions never point into the shorter list. Clearing the box
                            // afterwards cannot wipe anything, because nothing is selected.
                            mHistoryItemEditAdapter.listSelectedIndexes.clear();
                            mHistoryItemEditAdapter.notifyArr(mItemList);
                            chkSelecAll.setChecked(false);
                            lnToolbar.setVisibility(View.GONE);
                        } else {
                            // Nothing is left in history, so the edit screen closes.
                            finish();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Maps each selected index to its entry in mItemList, in the order listSelectedIndexes holds
     * them. For example, indexes [2, 0] give item 2 and then item 0.
     */
    public ArrayList<FileModel> getSelectedFiles() {
        ArrayList<FileModel> result = new ArrayList<>();
        for (int i = 0; i < mHistoryItemEditAdapter.listSelectedIndexes.size(); i++) {
            result.add(mItemList.get(mHistoryItemEditAdapter.listSelectedIndexes.get(i)));
        }

        return result;
    }

    /**
     * Works like getSelectedFiles but collects each entry's ID string, which can travel in an
     * Intent extra.
     */
    public ArrayList<String> getSelectedFileIds() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < mHistoryItemEditAdapter.listSelectedIndexes.size(); i++) {
            result.add(mItemList.get(mHistoryItemEditAdapter.listSelectedIndexes.get(i)).getID());
        }

        return result;
    }

    //region Listener
    public interface OnEditItemInteractionListener {
        /**
         * Implemented by the callback given to HistoryItemEditAdapter in setupRecyclerview; index
         * is treated as a position in mItemList.
         */
        void onEditItemInteraction(int index);
    }
    //endregion
}
