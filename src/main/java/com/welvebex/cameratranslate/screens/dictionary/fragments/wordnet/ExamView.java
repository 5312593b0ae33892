/*
 * Holds one WordNet example line. All four constructors call initializeView, which inflates
 * layout_wordnet_exam_view into this view and keeps its tvText; WordNetFragment fills that text
 * through getText.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.wordnet;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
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

    public ExamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, so this overload is
     * marked for that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initializeView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children here, which lets
     * findViewById find tvText; it is null if the layout lacks that id.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_wordnet_exam_view, this);

        this.tvText = findViewById(R.id.tvText);
    }

    public TextView getText() {
        return tvText;
    }
}
