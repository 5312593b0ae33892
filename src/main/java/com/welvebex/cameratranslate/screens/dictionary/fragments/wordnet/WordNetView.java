/*
 * Shows one part-of-speech group from the WordNet results. Every constructor calls initializeView,
 * which inflates layout_wordnet_view into this view and caches the label and the entry container.
 * WordNetFragment sets the label and adds one TranView per sense to the container.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.wordnet;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;

public class WordNetView extends RelativeLayout {

    private TextView tvPos;
    private LinearLayout entryWrapper;

    public WordNetView(Context context) {
        super(context);

        initializeView(context);
    }

    public WordNetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeView(context);
    }

    public WordNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView(context);
    }

    /**
     * Matches the RelativeLayout constructor that exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WordNetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initializeView(context);
    }

    /**
     * The layout must supply tvPos and an entryWrapper that is a LinearLayout, as the field
     * requires.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_wordnet_view, this);

        this.tvPos = findViewById(R.id.tvPos);
        this.entryWrapper = findViewById(R.id.entryWrapper);
    }

    /**
     * Holds the part-of-speech text that WordNetFragment sets from the group model.
     */
    public TextView getPos() {
        return tvPos;
    }

    /**
     * The senses are added here in order, each numbered from 1 by WordNetFragment.
     */
    public LinearLayout getEntryWrapper() {
        return entryWrapper;
    }
}
