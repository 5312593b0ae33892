/*
 * Displays one phrase as a row holding its number and its headword, from layout_phrase_item_view.
 * PhrasesView creates one per phrase, passes the number to show, and adds the row only when
 * loadData returns true.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.PhrasesDetailModel;

public class PhraseItemView extends RelativeLayout {
    private LinearLayout examWrapper;
    private TextView tvOrder, tvHeadword;

    public PhraseItemView(Context context) {
        super(context);
        initializeView(context);

    }

    public PhraseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PhraseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    public PhraseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * Binds the number and headword views. loadData writes to both, so each constructor must call
     * this first.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_phrase_item_view, this);
        tvOrder = findViewById(R.id.tvOrder);
        tvHeadword = findViewById(R.id.tvHeadWord);

    }


    /**
     * Returns false only for a null phrase. The index is shown unchanged. PhrasesView passes
     * one-based positions, so the first row reads "1".
     */
    public boolean loadData(PhrasesDetailModel phrasesDetailModel, int index) {
        if (phrasesDetailModel == null) {
            return false;
        }
        // Converting the int to a String matters here: TextView.setText(int) would treat the
        // number as a string resource id.
        tvOrder.setText(""+index);
        tvHeadword.setText(phrasesDetailModel.getHeadword());
        return true;
    }
}
