/*
 * Displays one wiki summary as a key and its summary text in two fields of an inflated row layout.
 * Each constructor inflates the layout and looks up both fields. After that, loadData copies
 * getKey and getSummary from the model into them. WikiView creates one of these for each summary
 * entry.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.SummaryWikisModel;

public class SummaryWikiItemView extends RelativeLayout {
    private LinearLayout examWrapper;
    private TextView tvKey;
    private TextView tvSummary;

    public SummaryWikiItemView(Context context) {
        super(context);
        initializeView(context);
    }

    public SummaryWikiItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public SummaryWikiItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SummaryWikiItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * load the widget view
     */
    private void initializeView(Context context) {
        // Inflating with this as the root puts the row's children inside this view, so
        // findViewById below finds tvKey and tvSummary.
        View.inflate(context, R.layout.layout_summarywiki_item_view, this);

        tvKey = findViewById(R.id.tvKey);
        tvSummary = findViewById(R.id.tvSummary);
    }

    /**
     * load data into the widget view
     */
    public boolean loadData(SummaryWikisModel model) {
        // A null model returns false and leaves the fields untouched, telling WikiView to skip
        // this row.
        if (model == null) {
            return false;
        }
        tvKey.setText(model.getKey());
        tvSummary.setText(model.getSummary());
        return true;
    }
}
