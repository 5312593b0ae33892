/*
 * Lists exam-type labels as plain rows of secondary-colour text inside layout_postran_view, the
 * same layout InflectionView inflates. ConciseEhView feeds it the types list and adds it only when
 * loadData returns true.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvebex.cameratranslate.R;

import java.util.List;

public class ExamTypeView extends RelativeLayout {
    private LinearLayout lnWrapper;


    public ExamTypeView(Context context) {
        super(context);
        initializeView(context);

    }

    public ExamTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ExamTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    public ExamTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    private void initializeView(Context context) {
        inflate(context, R.layout.layout_postran_view, this);
        lnWrapper = findViewById(R.id.examWrapper);
    }

    public LinearLayout getLnWrapper() {
        return lnWrapper;
    }

    /**
     * Returns false for a null or empty list, so no empty block is shown. Otherwise it adds one
     * TextView per string in list order and returns true; a null string still produces a row. Each
     * call appends, so loading twice duplicates the rows.
     */
    public boolean loadData(List<String> typesList) {
        if (typesList == null || typesList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < typesList.size(); i++) {
            TextView posTextView = new TextView(getContext());
            posTextView.setTextColor(getResources().getColor(R.color.textColorSecondary));
            posTextView.setText(typesList.get(i));

            lnWrapper.addView(posTextView);
        }
        return true;
    }
}
