/*
 * Holds the synonym line shown under a WordNet sense. Every constructor funnels into
 * initializeView, which inflates layout_wordnet_similar_view into this view and caches tvText.
 * WordNetFragment sets that text, either empty or a formatted synonym list.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.wordnet;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;

public class SimilarView extends RelativeLayout {

    private TextView tvText;

    public SimilarView(Context context) {
        super(context);

        initializeView(context);
    }

    public SimilarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeView(context);
    }

    public SimilarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView(context);
    }

    /**
     * This overload needs API 21 because the matching RelativeLayout constructor does.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SimilarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initializeView(context);
    }

    /**
     * The layout is inflated with this view as the root, so tvText is searched among its children;
     * the field is null if that id is missing.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_wordnet_similar_view, this);

        this.tvText = findViewById(R.id.tvText);
    }

    public TextView getText() {
        return tvText;
    }
}
