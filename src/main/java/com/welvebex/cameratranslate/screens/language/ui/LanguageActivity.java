/*
 * Screen where the user picks a source or target language, with the intent's EXTRA deciding which
 * slot is being set. Every change in the search box refilters the adapter. Tapping a language
 * broadcasts it locally, records it as recently used, stores it as LANG1 or LANG2 and closes the
 * screen. The close button leaves without recording anything.
 */
package com.welvebex.cameratranslate.screens.language.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.language.adapter.LanguageSelectAdapter;
import com.welvebex.cameratranslate.screens.language.constant.LanguageSelectConstant;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.language.model.Language;

public class LanguageActivity extends AppCompatActivity {

    private EditText etSearch;
    public LanguageSelectAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView ivClose;
    /**
     * Slot being chosen: ORIGIN_LANGUAGE (0), or any other value, which is treated as the
     * destination.
     */
    public int extra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        etSearch = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.recycleView);
        // A missing extra reads as ORIGIN_LANGUAGE.
        extra = getIntent().getIntExtra(LanguageSelectConstant.EXTRA, LanguageSelectConstant.ORIGIN_LANGUAGE);
        adapter = new LanguageSelectAdapter(this, new LanguageSelectAdapter.LanguageSelectAdapterListener() {
            @Override
            public void onLanguageSelected(Language language) {
                Intent intent = new Intent(LanguageSelectConstant.LANGUAGE_BROADCAST);
                // Language is Parcelable, so the broadcast carries the chosen object itself, and
                // EXTRA tells receivers which slot it belongs to.
                intent.putExtra(LanguageSelectConstant.LANGUAGE, language);
                intent.putExtra(LanguageSelectConstant.EXTRA, extra);
                LocalBroadcastManager.getInstance(LanguageActivity.this).sendBroadcast(intent);

                // Moves the choice to the front of the recent list, so the picker shows it first
                // next time.
                LanguageUsageManager.getInstance(LanguageActivity.this).recordUsageLanguage(language);

                // Only ORIGIN_LANGUAGE writes LANG1; DESTINATION_LANGUAGE and any other value
                // write LANG2.
                if (extra == LanguageSelectConstant.ORIGIN_LANGUAGE) {
                    LanguageUsageManager.getInstance(LanguageActivity.this).recordLang1(language);
                } else {
                    LanguageUsageManager.getInstance(LanguageActivity.this).recordLang2(language);
                }

                // The screen closes only after the broadcast and both preference writes, so one
                // tap completes the selection.
                LanguageActivity.this.finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        ivClose = findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageActivity.this.finish();
            }
        });

        etSearch = findViewById(R.id.etSearch);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Each change refilters the whole catalogue using the full current text, so
                    // deleting characters widens the results again.
                    adapter.doFilter(LanguageActivity.this, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
