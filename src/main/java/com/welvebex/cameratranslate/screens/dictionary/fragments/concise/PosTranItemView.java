/*
 * Shows one concise dictionary entry as two text fields, one filled from the model's getPos and
 * one from getTran. Every constructor inflates the row layout into this view and looks up both
 * fields, so loadData and the two getters work as soon as the view exists. PosTranView creates one
 * of these for each entry in its list.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.TrsConciseModel;

public class PosTranItemView extends RelativeLayout {
    private TextView tvPos;
    private TextView tvTran;

    public PosTranItemView(Context context) {
        super(context);
        initializeView(context);
    }

    public PosTranItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PosTranItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PosTranItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * load the widget view
     */
    private void initializeView(Context context) {
        // Passing this as the root attaches the inflated layout as a child, so the findViewById
        // calls below search inside it.
        View.inflate(context, R.layout.layout_postranitem_view, this);

        tvPos = findViewById(R.id.tvPos);
        tvTran = findViewById(R.id.tvTran);
    }

    /**
     * The getters hand out the inflated fields so callers can restyle them; findViewById gives
     * null for an id the layout lacks.
     */
    public TextView getPos() {
        return tvPos;
    }

    public TextView getTran() {
        return tvTran;
    }

    /**
     * load data into the widget view
     */
    public boolean loadData(TrsConciseModel model) {
        // A null model leaves both fields unchanged and returns false, which PosTranView reads as
        // a signal not to add this row.
        if (model == null) {
            return false;
        }
        tvPos.setText(model.getPos());
        tvTran.setText(model.getTran());
        return true;
    }
}
