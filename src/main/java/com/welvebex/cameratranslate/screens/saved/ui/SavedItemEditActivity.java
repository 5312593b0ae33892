/*
 * Lets the user pick several saved files and delete them or add them to a folder. The list holds
 * all favourites, or only the files whose ids arrive in the intent's FILE_LIST. The adapter
 * records picks as positions in mItemList (listSelectedIndexes), and getSelectedFiles and
 * getSelectedFileIds map those positions back to files. Item taps, the select-all row and its
 * checkbox are synced by hand. The bottom Delete/Add To bar is hidden when nothing is picked, and
 * the checkbox is checked only when every item is picked.
 */
package com.welvebex.cameratranslate.screens.saved.ui;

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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.saved.adapter.SavedItemEditAdapter;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;

public class SavedItemEditActivity extends BaseActivity {
    public SavedItemEditAdapter mSavedItemEditAdapter;

    private TLToolbarView mToolbarView;
    private RecyclerView mRecyclerView;

    private LinearLayout lnToolbar;

    private FrameLayout frButtonDelete;
    private FrameLayout frButtonAddTo;

    public TextView tvSelectAll;
    private RelativeLayout rlSelectAll;
    public CheckBox chkSelecAll;

    private boolean isEditInFolder = false;

    public ArrayList<FileModel> mItemList = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_item_edit);
        lnToolbar = findViewById(R.id.lnToolbar);
        // loadData must come first, since the adapter is built on mItemList and setupSelectAll
        // disables itself for an empty list. The bottom bar starts hidden because nothing is
        // selected.
        loadData();
        setupRecyclerview();
        setupToolbarView();
        setupSelectAll();
        setupToolbar();
        disableBottomToolbar(true);
    }

    private void loadData() {
        // The result is cast to ArrayList, so the call must return one.
        mItemList = (ArrayList<FileModel>) AppPromotionApplication.application.dbManager.getAllFarvorite();

        //Check intent
        try {
            // With no extras, getExtras() returns null, and the exception that follows is
            // swallowed by the empty catch, so the favourites list stays.
            ArrayList<String> fileIds = getIntent().getExtras().getStringArrayList(ExtraConstants.FILE_LIST);
            // A missing or empty id list keeps the favourites. Otherwise the list is replaced by
            // one lookup per id, so ids [a, b] give a two-item list in that order.
            if (fileIds != null && fileIds.size() > 0) {
                isEditInFolder = true;
                mItemList.clear();
                for (int i = 0; i < fileIds.size(); i++) {
                    mItemList.add(AppPromotionApplication.application.dbManager.getFile(fileIds.get(i)));
                }
            }
        }catch (Exception e) {

        }
    }

    public void setupRecyclerview() {
        mSavedItemEditAdapter = new SavedItemEditAdapter(mItemList,new OnEditItemInteractionListener() {
            @Override
            public void onEditItemInteraction(int position) {
                // A tap toggles the position. After a pick, the checkbox is checked only when the
                // selection count equals the list size: with 3 items, picking the third makes 3 ==
                // 3 and checks it. Any pick shows the bottom bar.
                if (!mSavedItemEditAdapter.listSelectedIndexes.contains(position)) {
                    mSavedItemEditAdapter.selectItems(position);
                    if(mSavedItemEditAdapter.listSelectedIndexes.size() == mItemList.size())
                        chkSelecAll.setChecked(true);
                    else
                        chkSelecAll.setChecked(false);

                    disableBottomToolbar(false);
                } else {
                    // After an unpick the checkbox is always cleared, since at least one item is
                    // now unpicked. The bar stays visible while some picks remain and is hidden
                    // once the count reaches 0.
                    mSavedItemEditAdapter.unSelectItems(position);
                    if(mSavedItemEditAdapter.listSelectedIndexes.size() > 0 &&
                            mSavedItemEditAdapter.listSelectedIndexes.size() < mItemList.size()) {
                        chkSelecAll.setChecked(false);
                        disableBottomToolbar(false);
                    } else if(mSavedItemEditAdapter.listSelectedIndexes.size() == 0) {
                        chkSelecAll.setChecked(false);
                        disableBottomToolbar(true);
                    }
                }
            }
        });

        mRecyclerView = findViewById(R.id.rvHistory);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSavedItemEditAdapter);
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

        // The edit button is hidden because this screen is already the edit mode.
        mToolbarView.getEditView().setVisibility(View.INVISIBLE);

        mToolbarView.getTitleView().setText("Saved");
    }

    private void setupSelectAll() {
        tvSelectAll = findViewById(R.id.tvSelectAll);

        rlSelectAll = findViewById(R.id.rlSelectAll);
        // The row decides from the checkbox's current state. If checked, it clears every pick and
        // hides the bar; otherwise it picks all and shows it. Setting the checkbox fires its
        // listener, which swaps the label.
        rlSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkSelecAll.isChecked()) {
                    chkSelecAll.setChecked(false);
                    mSavedItemEditAdapter.unSelectAllItems();
                    disableBottomToolbar(true);
                } else {
                    chkSelecAll.setChecked(true);
                    mSavedItemEditAdapter.selectAllItems();
                    disableBottomToolbar(false);
                }
            }
        });
        chkSelecAll = findViewById(R.id.chkSelectAll);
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

        // The change listener fires only on later changes, so the label is set here to match the
        // starting state.
        if(chkSelecAll.isChecked())
            tvSelectAll.setText("Unselect All");
        else
            tvSelectAll.setText("Select All");

        // With an empty list the select-all controls are disabled, so they cannot show the action
        // bar with nothing to act on.
        if(mItemList.size() <= 0) {
            rlSelectAll.setEnabled(false);
            chkSelecAll.setEnabled(false);
        } else {
            rlSelectAll.setEnabled(true);
            chkSelecAll.setEnabled(true);
        }
    }

    public void setupToolbar() {
        frButtonDelete = findViewById(R.id.ripDelete);
        frButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        frButtonAddTo = findViewById(R.id.ripAddTo);
        frButtonAddTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SavedItemEditActivity.this,AddToActivity.class);
                // Ids are collected at click time, in the order listSelectedIndexes holds them.
                intent.putStringArrayListExtra(ExtraConstants.FILE_LIST,getSelectedFileIds());
                startActivity(intent);
            }
        });
    }

    public void confirmDelete(){
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_delete)
                .setTitle("Notification")
                .setMessage("Do you really want to delete?")
                .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The picked files are deleted, then the screen closes and returns to the
                        // one that opened it.
                        AppPromotionApplication.application.dbManager.deleteFiles(getSelectedFiles());
                        finish();
                        Toast.makeText(SavedItemEditActivity.this,"Delete successfully!",Toast.LENGTH_SHORT).show();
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
     * true hides the bar with GONE, so it takes no space; false shows it.
     */
    public void disableBottomToolbar(boolean isDisable) {
        if (isDisable)
            lnToolbar.setVisibility(View.GONE);
        else
            lnToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Maps each stored position to its entry in mItemList, keeping the selection order: positions
     * [2, 0] give [item 2, item 0].
     */
    public ArrayList<FileModel> getSelectedFiles() {
        ArrayList<FileModel> result = new ArrayList<>();
        for (int i=0; i<mSavedItemEditAdapter.listSelectedIndexes.size(); i++) {
            result.add(mItemList.get(mSavedItemEditAdapter.listSelectedIndexes.get(i)));
        }

        return result;
    }

    /**
     * Walks the positions the same way as getSelectedFiles but keeps only each file's id.
     */
    public ArrayList<String> getSelectedFileIds() {
        ArrayList<String> result = new ArrayList<>();
        for (int i=0; i<mSavedItemEditAdapter.listSelectedIndexes.size(); i++) {
            result.add(mItemList.get(mSavedItemEditAdapter.listSelectedIndexes.get(i)).getID());
        }

        return result;
    }

    /**
     * Called by the adapter with the tapped row's position; setupRecyclerview supplies the
     * implementation that toggles the selection.
     */
    public interface OnEditItemInteractionListener {
        void onEditItemInteraction(int position);
    }
}
