/*
 * Builds the top block of the concise dictionary tab from one ConciseModel: a white panel whose
 * inner LinearLayout receives, in this order, a part-of-speech translation list, an inflection
 * list and an exam-type list. Each child view is created fresh, fed its slice of the model through
 * its own loadData, and attached only when that call returns true, so absent sections leave no
 * empty rows.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.ConciseModel;
import com.welvebex.cameratranslate.api.models.concise.TrsConciseModel;

import java.util.List;

public class ConciseEhView extends RelativeLayout {
    private LinearLayout lnWrapper;


    public ConciseEhView(Context context) {
        super(context);
        initializeView(context);

    }

    public ConciseEhView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ConciseEhView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    public ConciseEhView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * Every constructor ends here, so the layout is inflated into this view and lnWrapper is bound
     * before loadData can run; loadData depends on lnWrapper being set.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_conciseeh_view, this);
        lnWrapper = findViewById(R.id.examWrapper);
        this.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public LinearLayout getLnWrapper() {
        return lnWrapper;
    }

    /**
     * Returns false only for a null model. Any non-null model yields true even when no child was
     * added, so the caller may attach an empty panel. Calling it twice appends a second set of
     * rows.
     */
    public boolean loadData(ConciseModel conciseModel) {
        if (conciseModel == null) {
            return false;
        }
        if (conciseModel.getConciseEh() != null) {
            List<TrsConciseModel> posList = conciseModel.getConciseEh().getTrsConciseModel();
            PosTranView posTranView = new PosTranView(getContext());
            if (posTranView.loadData(posList)) {
                lnWrapper.addView(posTranView);
            }
        }
        if (conciseModel.getInflectionModel() != null) {
            InflectionView inflectionView = new InflectionView(getContext());
            if (inflectionView.loadData(conciseModel.getInflectionModel().getInflectionsDetailModels())) {
                lnWrapper.addView(inflectionView);
            }
        }
        if (conciseModel.getExamTypeModel() != null) {
            ExamTypeView examTypeView = new ExamTypeView(getContext());
            if (examTypeView.loadData(conciseModel.getExamTypeModel().getTypes())) {
                lnWrapper.addView(examTypeView);
            }
        }

        return true;
    }
}
