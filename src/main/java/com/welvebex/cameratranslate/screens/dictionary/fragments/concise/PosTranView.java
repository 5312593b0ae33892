/*
 * Builds a vertical stack of part-of-speech and translation rows from a list of models.
 * initializeView inflates the container layout and keeps its examWrapper LinearLayout. loadData
 * then clears that container and adds one PosTranItemView for each model the row accepts. Calling
 * loadData again replaces the earlier rows rather than appending to them.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.TrsConciseModel;

import java.util.List;

public class PosTranView extends RelativeLayout {
    private LinearLayout lnWrapper;

    public PosTranView(Context context) {
        super(context);
        initializeView(context);
    }

    public PosTranView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PosTranView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PosTranView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * load the widget view
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_postran_view, this);

        lnWrapper = findViewById(R.id.examWrapper);
    }

    public LinearLayout getLnWrapper() {
        return lnWrapper;
    }

    /**
     * load data into the widget view
     */
    public boolean loadData(List<TrsConciseModel> models) {

        // Clearing comes before the input check, so a null or empty list also removes rows from an
        // earlier call and then returns false.
        lnWrapper.removeAllViews();

        if (models == null || models.size() <= 0) {
            return false;
        }

        //add one item view per entry
        for (int i = 0; i < models.size(); i++) {
            TrsConciseModel model = models.get(i);
            PosTranItemView posTranItemView = new PosTranItemView(getContext());
            // A null entry makes the row's loadData return false, so that row is skipped; for
            // example [a, null, b] yields two rows and the method still returns true.
            if (posTranItemView.loadData(model)) {
                lnWrapper.addView(posTranItemView);
            }

        }

        return true;
    }
}
