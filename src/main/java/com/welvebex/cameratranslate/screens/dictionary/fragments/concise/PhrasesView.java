/*
 * Lists a word's phrases as a white panel of numbered PhraseItemView rows. ConciseFragment passes
 * the phrases model here and places this view among its sections only when loadData returns true.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.PhrasesDetailModel;
import com.welvebex.cameratranslate.api.models.concise.PhrasesModel;

import java.util.List;

public class PhrasesView extends RelativeLayout {
    private LinearLayout lnWrapper;


    public PhrasesView(Context context) {
        super(context);
        initializeView(context);

    }

    public PhrasesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PhrasesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    public PhrasesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    private void initializeView(Context context) {
        inflate(context, R.layout.layout_phrase_view, this);
        lnWrapper = findViewById(R.id.examWrapper);
        this.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public LinearLayout getLnWrapper() {
        return lnWrapper;
    }

    public boolean loadData(PhrasesModel phrasesModel) {
        // Returns false for a null model or a missing or empty phrase list, which makes
        // ConciseFragment skip the section. Otherwise it returns true, even if every phrase was
        // null.
        if (phrasesModel == null || phrasesModel.getPhrasesDetailModel() == null||phrasesModel.getPhrasesDetailModel().size()==0) {
            return false;
        }
        List<PhrasesDetailModel>phrasesDetailModels ;
            phrasesDetailModels= phrasesModel.getPhrasesDetailModel();

        if (phrasesModel.getPhrasesDetailModel() == null) {
            return true;
        }
        // Null phrases are skipped, but numbering still follows list position. For example, [a,
        // null, c] shows rows "1" and "3".
        for (int i = 0; i < phrasesDetailModels.size(); i++) {
            // Each call appends rows to lnWrapper, so loading the same view twice lists every
            // phrase twice.
            PhraseItemView phraseItemView = new PhraseItemView(getContext());
            if (phraseItemView.loadData(phrasesDetailModels.get(i),i + 1)) {
                lnWrapper.addView(phraseItemView);
            }
        }


        return true;
    }
}
