package com.welvebex.cameratranslate.screens.dictionary;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.dictionary.loader.DictionaryLoader;
import com.welvebex.cameratranslate.screens.dictionary.ui.PronunciationView;
import com.welvebex.cameratranslate.screens.dictionary.ui.SectionsPagerAdapter;

/**
 * Dictionary screen. It reads the shared DictionaryLoader model and shows tabbed pages under a
 * pronunciation header and a toolbar.
 */
public class DictionaryActivity extends AppCompatActivity {

    //for the toolbar
    private TLToolbarView mToolbarView;
    private PronunciationView headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        setTitle(getString(R.string.dictionary));

        // Without at least one Collins entry (a null model, Collins model or list, or an empty
        // list) the pager gets two pages; the header is filled from the concise section as below.
        if(DictionaryLoader.getInstance().getDictionaryModel() == null || DictionaryLoader.getInstance().getDictionaryModel().collinsModel == null
                || DictionaryLoader.getInstance().getDictionaryModel().collinsModel.getCollinsEntriesModelList() == null
                || DictionaryLoader.getInstance().getDictionaryModel().collinsModel.getCollinsEntriesModelList().size() < 1){
            SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), 2);
            ViewPager viewPager = findViewById(R.id.view_pager);
            viewPager.setAdapter(sectionsPagerAdapter);
            TabLayout tabs = findViewById(R.id.tabs);
            tabs.setupWithViewPager(viewPager);
            setupToolbarView();
            headerView = findViewById(R.id.headerView);
            if(DictionaryLoader.getInstance().getDictionaryModel() != null){
                headerView.setUp(DictionaryLoader.getInstance().getDictionaryModel().conciseModel);
            }

        } else {
            // A third tab is shown only when WordNet data is available
            int tabCount = DictionaryLoader.getInstance().getDictionaryModel() == null
                    || DictionaryLoader.getInstance().getDictionaryModel().wordNetModel == null ? 2 : 3;

            // Create the adapter that will return a fragment for each of the
            // sections of the activity.
            SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), tabCount);

            // Set up the ViewPager with the sections adapter.
            ViewPager viewPager = findViewById(R.id.view_pager);
            viewPager.setAdapter(sectionsPagerAdapter);

            TabLayout tabs = findViewById(R.id.tabs);
            tabs.setupWithViewPager(viewPager);
            // Only the two-tab case becomes scrollable. With three tabs, and in the first branch,
            // the strip keeps the mode set in the layout.
            if (tabCount < 3) {
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            setupToolbarView();

            headerView = findViewById(R.id.headerView);
            // The header is filled from the concise section of the model.
            if(DictionaryLoader.getInstance().getDictionaryModel() != null){
                headerView.setUp(DictionaryLoader.getInstance().getDictionaryModel().conciseModel);
            }
        }
    }

    /**
     * Set up toolbar
     */
    public void setupToolbarView() {
        mToolbarView = findViewById(R.id.toolbarView);

        // The back arrow behaves like the system back button. The edit field and title are hidden
        // so only the arrow shows.
        mToolbarView.getBackView().setVisibility(View.VISIBLE);
        mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mToolbarView.getEditView().setVisibility(View.GONE);
        mToolbarView.getTitleView().setVisibility(View.GONE);
    }
}
