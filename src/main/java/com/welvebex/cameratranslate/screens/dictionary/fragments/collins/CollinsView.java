/*
 * A compound header view for one Collins entry. It inflates its layout into itself and hands the
 * child views to the caller, who fills in the text and adds star icons and entry rows to the two
 * wrappers.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.collins;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;

public class CollinsView extends RelativeLayout {
    private TextView tvSuperHeadWord;
    private TextView tvHeadWord;
    private TextView tvPhonetic;

    private LinearLayout entryWrapper;
    private LinearLayout starWrapper;

    /**
     * Every constructor ends in initializeView, so the child views exist whether the view is
     * created from code or from XML.
     */
    public CollinsView(Context context) {
        super(context);
        initializeView(context);
    }

    public CollinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public CollinsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CollinsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to it. The lookups
     * must come after the inflate, or they would find nothing and the getters would return null.
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_collins_view, this);

        tvSuperHeadWord = findViewById(R.id.tvSuperHeadWord);
        tvHeadWord = findViewById(R.id.tvHeadWord);
        tvPhonetic = findViewById(R.id.tvPhonetic);
        entryWrapper = findViewById(R.id.entryWrapper);
        starWrapper = findViewById(R.id.starWrapper);
    }

    /**
     * Each getter returns the same child found once at construction, so changes made through it
     * show on screen.
     */
    public TextView getSuperHeadWord() {
        return tvSuperHeadWord;
    }

    public TextView getHeadWord() {
        return tvHeadWord;
    }

    public TextView getPhonetic() {
        return tvPhonetic;
    }

    public LinearLayout getEntryWrapper() {
        return entryWrapper;
    }

    public LinearLayout getStarWrapper() {
        return starWrapper;
    }
}
