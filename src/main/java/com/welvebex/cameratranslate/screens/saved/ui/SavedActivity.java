/*
 * Shows saved items in two swipeable tabs: an all-items page at position 0 and a folders page at
 * position 1. Both a tab change and a fragment's load callback call enableEdit, so the toolbar's
 * edit button is shown only when the visible page has items. Tapping an item opens a detail
 * screen, chosen by the item's type or folder id. The edit button opens one of two edit screens,
 * chosen by mCurrentPage. enableEdit uses mToolbarView, which only setupToolbarView assigns.
 */
package com.welvebex.cameratranslate.screens.saved.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.history.ui.HistoryConversationActivity;
import com.welvebex.cameratranslate.screens.history.ui.HistoryTranslateActivity;
import com.welvebex.cameratranslate.screens.saved.adapter.SaveViewPagerAdapter;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.List;

public class SavedActivity extends AppCompatActivity implements
        AllFragment.OnAllItemInteractionListener,
        FolderFragment.OnListFragmentInteractionListener {

    private TabLayout mTabLayout;
    public ViewPager mViewPager;

    private SaveViewPagerAdapter saveViewPagerAdapter;

    public AllFragment allFragment;
    public FolderFragment folderFragment;

    /**
     * Kept in step with the selected tab and read by the edit button's click handler to pick which
     * edit screen opens.
     */
    public int mCurrentPage = 0;//0: All, 1: Folder

    private TLToolbarView mToolbarView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);

        // On each tab selection the pager moves to the same page. The edit button is then enabled
        // only if that page's fragment already holds items, and is left unchanged while the
        // fragment is still null.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mCurrentPage = tab.getPosition();
                mViewPager.setCurrentItem(mCurrentPage);
                if (mCurrentPage == 0) {
                    if(allFragment == null)
                        return;
                    if(allFragment.mListFiles != null && allFragment.mListFiles.size() > 0)
                        enableEdit(true);
                    else
                        enableEdit(false);
                } else {
                    if(folderFragment == null)
                        return;
                    if(folderFragment.mItems != null && folderFragment.mItems.size() > 0)
                        enableEdit(true);
                    else
                        enableEdit(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Swipes select the matching tab, which fires onTabSelected above, so swiping and tapping
        // both update mCurrentPage and the edit state.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        saveViewPagerAdapter = new SaveViewPagerAdapter(getSupportFragmentManager());

        // On a first launch no fragments are attached, so new ones are built. After recreation,
        // the restored fragments are taken back by index 0 and 1 and cast, which relies on them
        // being held in the order the adapter added them.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            allFragment = new AllFragment();
            folderFragment = new FolderFragment();
        } else {
            allFragment = (AllFragment) getSupportFragmentManager().getFragments().get(0);
            folderFragment = (FolderFragment) getSupportFragmentManager().getFragments().get(1);
        }

        setupViewPager(mViewPager);

        setupToolbarView();
    }

    /**
     * The order of addFragment calls fixes positions 0 and 1, which every page check in this class
     * relies on. Both fragments share one empty Bundle.
     */
    private void setupViewPager(ViewPager viewPager) {
        Bundle args = new Bundle();
        saveViewPagerAdapter.addFragment(allFragment, args);
        saveViewPagerAdapter.addFragment(folderFragment, args);

        viewPager.setAdapter(saveViewPagerAdapter);
    }

    @Override
    public void onFolderItemLoad(List<FolderModel> items) {
        // Folder load results count only while the folders page is showing, so a load finishing on
        // the hidden page cannot change the visible page's edit state.
        if (mViewPager.getCurrentItem() != 1) {
            return;
        }

        if (items!=null && items.size() > 0) {
            enableEdit(true);
        } else {
            enableEdit(false);
        }
    }

    @Override
    public void onFolderItemInteraction(FolderModel item) {
        Intent intent = new Intent(SavedActivity.this, FolderDetailActivity.class);
        // Only the folder's id is passed, under the FOLDER_MODEL key.
        intent.putExtra(ExtraConstants.FOLDER_MODEL,item.getID());
        startActivity(intent);
    }

    @Override
    public void onLoadFavoriteItems(List<FileModel> items) {
        if (mViewPager.getCurrentItem() != 0) {
            return;
        }

        if (items!=null && items.size() > 0) {
            enableEdit(true);
        } else {
            enableEdit(false);
        }
    }

    @Override
    public void onSaveItemInteraction(FileModel file) {
        if(file == null){
            return;
        }
        // The file's type string picks the history screen, and each screen gets the id under its
        // own extra key. A type matching neither opens nothing.
        if(file.getType().equals(ConversationModel.TYPE())){
            Intent intent = new Intent(SavedActivity.this, HistoryConversationActivity.class);
            intent.putExtra("HSConversation",file.getID());
            startActivity(intent);
        }else if(file.getType().equals(TranslateModel.TYPE())){
            Intent intent = new Intent(SavedActivity.this, HistoryTranslateActivity.class);
            intent.putExtra("HSTranslate",file.getID());
            startActivity(intent);
        }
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

        mToolbarView.getEditView().setVisibility(View.VISIBLE);

        mToolbarView.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPage == 0) {
                    Intent intent = new Intent(SavedActivity.this, SavedItemEditActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SavedActivity.this, FolderEditActivity.class);
                    startActivity(intent);
                }
            }
        });

        mToolbarView.getTitleView().setText("Saved");
    }

    /**
     * INVISIBLE, unlike GONE, keeps the button's space in the toolbar, so the title does not shift
     * when editing turns on or off.
     */
    public void enableEdit(boolean isEnable) {
        mToolbarView.getEditView().setEnabled(isEnable);
        if (isEnable)
            mToolbarView.getEditView().setVisibility(View.VISIBLE);
        else
            mToolbarView.getEditView().setVisibility(View.INVISIBLE);
    }
}
