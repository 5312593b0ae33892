/*
 * A single piece of example text. The layout is inflated into the view when it is built, and its
 * one text view is handed out for the caller to fill.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.collins;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;

public class ExamView extends RelativeLayout {
    private TextView tvText;

    public ExamView(Context context) {
        super(context);
        initializeView(context);
    }

    public ExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ExamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * Called by every constructor; the lookup must follow the inflate so that it finds the text
     * view just attached.
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_collins_exam_view, this);

        tvText = findViewById(R.id.tvText);
    }

    public TextView getText() {
        return tvText;
    }
}
