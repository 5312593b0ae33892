/*
 * One numbered definition row. It inflates its layout into itself and exposes the number text, the
 * part-of-speech and translation text, and a wrapper that receives the example sentence views.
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

public class EntryView extends RelativeLayout {
    private TextView tvOrder;
    private TextView tvPosTran;
    private LinearLayout examWrapper;

    public EntryView(Context context) {
        super(context);
        initializeView(context);
    }

    public EntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public EntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EntryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * Runs from every constructor; the lookups come after the inflate so that they find the
     * children it has just attached.
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_collins_entry_view, this);

        tvOrder = findViewById(R.id.tvOrder);
        tvPosTran = findViewById(R.id.tvPosTran);
        examWrapper = findViewById(R.id.examWrapper);
    }

    public TextView getOrder() {
        return tvOrder;
    }

    public TextView getPosTran() {
        return tvPosTran;
    }

    /**
     * Examples appear in the order they are added, so callers add them in the order they should be
     * read.
     */
    public LinearLayout getExamWrapper() {
        return examWrapper;
    }
}
