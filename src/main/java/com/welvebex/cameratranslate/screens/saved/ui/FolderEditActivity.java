/*
 * Lets the user select saved folders in a two-column grid and then delete them or edit one.
 * onCreate loads every folder into mItemList and hands that list to FolderEditAdapter. After each
 * tap the activity reads the adapter's listSelectedIndexes and updates the select-all checkbox,
 * the bottom toolbar and the edit button to match. A database-change broadcast reloads the list
 * and resets the selection display. Edit opens NewFolderActivity with the first selected folder's
 * ID.
 */
package com.welvebex.cameratranslate.screens.saved.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.saved.adapter.FolderEditAdapter;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;

public class FolderEditActivity extends BaseActivity {

    /**
     * The adapter calls this with the tapped row's position, and the activity decides whether that
     * tap selects or unselects the row.
     */
    public interface OnEditItemInteractionListener {
        void onEditItemInteraction(int position);
    }

    //region variables
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A database change can move or remove rows, so the list is reloaded, the checkbox is
            // cleared and the toolbar is hidden, as if nothing were selected.
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
                // loadData makes mItemList point to a new list, which is why that list is passed
                // to reloadData right after.
                loadData();
                mFolderEditAdapter.reloadData(mItemList);

                chkSelecAll.setChecked(false);
                disableBottomToolbar(true);
            }
        }
    };

    public FolderEditAdapter mFolderEditAdapter;
    /**
     * The adapter's selected indexes are positions in this list, and getSelectedFolders maps them
     * back through it, so this must be the same list the adapter shows.
     */
    public ArrayList<FolderModel> mItemList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private TLToolbarView mToolbarView;

    public TextView tvSelectAll;
    public CheckBox chkSelecAll;

    private FrameLayout frButtonDelete, frButtonEdit;
    private RelativeLayout rlSelectAll;
    private LinearLayout lnToolbar;
    //endregion

    //region event notify
    private void registerNotify() {
        // The receiver listens only for the database-change action and is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mEventReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
    }

    private void unregisterNotify() {
        if (mEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mEventReceiver);
        }
    }
    //endregion

    //region life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_folder_edit);

        // lnToolbar must be found before disableBottomToolbar runs, which happens both below and
        // in the receiver.
        lnToolbar = findViewById(R.id.lnToolbar);

        // Data must be loaded before setupRecyclerview, which passes mItemList to the adapter, and
        // before setupSelectAll, which reads its size.
        loadData();
        setupRecyclerview();
        setupToolbarView();
        setupSelectAll();
        setupToolbar();

        // Nothing is selected at start, so the bottom toolbar stays hidden until the first
        // selection.
        disableBottomToolbar(true);

        registerNotify();
    }

    //endregion

    //region load data
    public void loadData() {
        // This replaces the reference instead of refilling the old list, so anything still holding
        // the old list keeps the old contents.
        mItemList = (ArrayList) AppPromotionApplication.application.dbManager.getAllFolder();
    }
    //endregion

    //region select all
    private void setupSelectAll() {

        tvSelectAll = findViewById(R.id.tvSelectAll);
        rlSelectAll = findViewById(R.id.rlSelectAll);
        // The whole row toggles select-all by setting the checkbox itself and updating the adapter
        // and toolbar to match.
        rlSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkSelecAll.isChecked()) {
                    chkSelecAll.setChecked(false);
                    mFolderEditAdapter.unSelectAllItems();
                    disableBottomToolbar(true);
                } else {
                    chkSelecAll.setChecked(true);
                    mFolderEditAdapter.selectAllItems();
                    // Edit works on a single folder, so it is disabled when several folders are
                    // selected. For example, with 3 folders select-all gives 3 indexes and only
                    // delete stays enabled. With exactly 1 folder both buttons are enabled.
                    if (mFolderEditAdapter.listSelectedIndexes.size() > 1) {
                        disableBottomToolbar(false);
                        disableDeleteButton(false);
                        disableEditButton(true);
                    } else {
                        disableBottomToolbar(false);
                        disableDeleteButton(false);
                        disableEditButton(false);
                    }
                }
            }
        });

        chkSelecAll = findViewById(R.id.chkSelectAll);
        // The label follows every checked-state change, including setChecked calls from the tap
        // callback and the receiver.
        chkSelecAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSelectAll.setText("Unselect All");
                } else {
                    tvSelectAll.setText("Select All");
                }
            }
        });
        // The change listener fires only on a change, so the starting label is set here once.
        if (chkSelecAll.isChecked()) {
            tvSelectAll.setText("Unselect All");
        } else {
            tvSelectAll.setText("Select All");
        }

        // With no folders, neither the row nor the checkbox can start a select-all.
        if (mItemList.size() > 0) {
            rlSelectAll.setEnabled(true);
            chkSelecAll.setEnabled(true);

        } else {
            rlSelectAll.setEnabled(false);
            chkSelecAll.setEnabled(false);

        }

    }
    //endregion

    //region bottom toolbar
    public void setupToolbar() {

        frButtonDelete = findViewById(R.id.ripDelete);
        frButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the user confirms in the dialog.
                confirmDelete();
            }
        });
        frButtonEdit = findViewById(R.id.ripEdit);
        frButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedFolders never returns null, so the size check is what skips the case
                // where nothing is selected. NewFolderActivity reads this ID from FOLDER_MODEL to
                // open in edit mode.
                ArrayList<FolderModel> arrItems = getSelectedFolders();
                if (arrItems != null && arrItems.size() > 0) {
                    Intent intent = new Intent(FolderEditActivity.this, NewFolderActivity.class);
                    intent.putExtra(ExtraConstants.FOLDER_MODEL, arrItems.get(0).getID());
                    startActivity(intent);
                }
            }
        });


    }

    public void confirmDelete() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_delete)
                .setTitle("Notification")
                .setMessage("Do you really want to delete?")
                .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The selection is read when the user confirms, not when the dialog
                        // opened. This handler does not refresh the list itself.
                        AppPromotionApplication.application.dbManager.deleteFolders(getSelectedFolders());
                        Toast.makeText(FolderEditActivity.this, "Delete successfully!", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Folders are returned in the order of listSelectedIndexes. For example, indexes [2, 0] give
     * item 2 and then item 0.
     */
    public ArrayList<FolderModel> getSelectedFolders() {
        ArrayList<FolderModel> arrItems = new ArrayList<>();
        for (int i = 0; i < mFolderEditAdapter.listSelectedIndexes.size(); i ++) {
            arrItems.add(mItemList.get(mFolderEditAdapter.listSelectedIndexes.get(i)));
        }
        return arrItems;

    }
    //endregion

    //region recyclerview
    public void setupRecyclerview() {

        mFolderEditAdapter = new FolderEditAdapter(mItemList, new OnEditItemInteractionListener() {
            @Override
            public void onEditItemInteraction(int position) {
                // Tapping a selected row unselects it. For example, with 4 folders and 2 selected,
                // one remains, so the checkbox is cleared and edit is enabled. When none remain,
                // the checkbox is cleared and the toolbar is hidden.
                if (mFolderEditAdapter.listSelectedIndexes.contains(position)) {
                    mFolderEditAdapter.unSelectItems(position);
                    if ((mFolderEditAdapter.listSelectedIndexes.size() > 0) &&
                            (mFolderEditAdapter.listSelectedIndexes.size() < mItemList.size())) {
                        chkSelecAll.setChecked(false);
                        disableBottomToolbar(false);

                        if (mFolderEditAdapter.listSelectedIndexes.size() > 1) {
                            disableEditButton(true);
                        } else {
                            disableEditButton(false);
                        }

                    } else if (mFolderEditAdapter.listSelectedIndexes.size() == 0) {
                        chkSelecAll.setChecked(false);
                        disableBottomToolbar(true);
                    }
                } else {

                    // Tapping an unselected row selects it, and the checkbox is checked only when
                    // every row is selected. For example, with 1 folder, selecting it gives 1 ==
                    // 1, so the box is checked and edit stays enabled.
                    mFolderEditAdapter.selectItems(position);
                    if (mFolderEditAdapter.listSelectedIndexes.size() == mItemList.size()) {
                        chkSelecAll.setChecked(true);

                        if (mFolderEditAdapter.listSelectedIndexes.size() > 1) {
                            disableEditButton(true);
                        } else {
                            disableEditButton(false);
                        }

                    } else {
                        chkSelecAll.setChecked(false);
                        if (mFolderEditAdapter.listSelectedIndexes.size() > 1) {
                            disableEditButton(true);
                        } else {
                            disableEditButton(false);
                        }
                    }
                    // Any selection that follows a select tap shows the toolbar.
                    disableBottomToolbar(false);



                }
            }
        });

        mRecyclerView = findViewById(R.id.rvHistory);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mFolderEditAdapter);
    }
    //endregion

    //region toolbar view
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
        mToolbarView.getTitleView().setText("Saved");
    }
    //endregion

    //region settings
    public void disableBottomToolbar(boolean disable) {
        // GONE removes the toolbar's space from the layout as well as hiding it.
        if (disable) {
            lnToolbar.setVisibility(View.GONE);
        } else {
            lnToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A disabled button is also drawn at 30% opacity so it looks unavailable.
     */
    public void disableEditButton(boolean disable) {
        if (disable) {
            frButtonEdit.setEnabled(false);
            frButtonEdit.setAlpha(0.3f);
        } else {
            frButtonEdit.setEnabled(true);
            frButtonEdit.setAlpha(1f);
        }
    }

    public void disableDeleteButton(boolean disable) {

        if (disable) {
            frButtonDelete.setEnabled(!disable);
            frButtonDelete.setAlpha(0.3f);
        } else {
            frButtonDelete.setEnabled(!disable);
            frButtonDelete.setAlpha(1f);
        }
    }
    //endregion

    //region destroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches registerNotify in onCreate, so no broadcasts reach the activity after it is
        // destroyed.
        unregisterNotify();
    }
    //endregion
}
