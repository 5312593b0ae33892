/*
 * Shows a word's inflections as a column of InflectionItemView rows inside layout_postran_view,
 * the same layout ExamTypeView inflates. ConciseEhView passes the model's detail list here and
 * attaches this view only when loadData returns true.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.inflectionsDetailModel;

import java.util.List;

public class InflectionView extends RelativeLayout {
    private LinearLayout lnWrapper;


    public InflectionView(Context context) {
        super(context);
        initializeView(context);

    }

    public InflectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public InflectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InflectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
     * Returns false for a null or empty list, so the section is omitted. Otherwise it returns true
     * even if every entry was null and skipped, which leaves an empty block. Rows keep the list's
     * order; for example, [a, null, b] adds two rows, a then b.
     */
    public boolean loadData(List<inflectionsDetailModel> inflectionsDetailModelList) {
        if (inflectionsDetailModelList == null || inflectionsDetailModelList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < inflectionsDetailModelList.size(); i++) {
            InflectionItemView inflectionItemView = new InflectionItemView(getContext());
            if (inflectionItemView.loadData(inflectionsDetailModelList.get(i)))
            {
                lnWrapper.addView(inflectionItemView);
            }
        }


        return true;
    }
}
