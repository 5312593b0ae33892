/*
 * Shows one numbered WordNet sense. All constructors call initializeView, which inflates
 * layout_wordnet_tran_view into this view and caches the order label, the sense text and a
 * container. WordNetFragment then fills the two labels and adds example views, followed by a
 * synonym view, into the container.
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

public class TranView extends RelativeLayout {

    private TextView tvOrder;
    private TextView tvPosTran;
    private LinearLayout examWrapper;

    public TranView(Context context) {
        super(context);

        initializeView(context);
    }

    public TranView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeView(context);
    }

    public TranView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView(context);
    }

    /**
     * The four-argument super constructor is only available from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TranView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initializeView(context);
    }

    /**
     * The layout must define tvOrder, tvPosTran and examWrapper; the fields require those view
     * types.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_wordnet_tran_view, this);

        this.tvOrder = findViewById(R.id.tvOrder);
        this.tvPosTran = findViewById(R.id.tvPosTran);
        this.examWrapper = findViewById(R.id.examWrapper);
    }

    /**
     * Holds the 1-based sense number that WordNetFragment sets.
     */
    public TextView getOrder() {
        return tvOrder;
    }

    /**
     * Holds the sense text for this entry.
     */
    public TextView getPosTran() {
        return tvPosTran;
    }

    /**
     * Child views added here appear in the order they are added: the examples first, then the
     * synonym line.
     */
    public LinearLayout getExamWrapper() {
        return examWrapper;
    }
}
