/*
 * Shows one inflection entry as two text views, its name and its value, from
 * layout_inflectionitem_view. InflectionView creates one of these per list entry.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.inflectionsDetailModel;

public class InflectionItemView extends RelativeLayout {
    private TextView tvName, tvValue;

    public InflectionItemView(Context context) {
        super(context);
        initializeView(context);

    }

    public InflectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public InflectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InflectionItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * The name goes into the view with id tvPos and the value into tvTran. Renaming those ids in
     * the layout means updating these lookups.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_inflectionitem_view, this);
        tvName = findViewById(R.id.tvPos);
        tvValue = findViewById(R.id.tvTran);
    }

    /**
     * Returns false only for a null entry, which InflectionView then skips. A null name or value
     * still returns true.
     */
    public boolean loadData(inflectionsDetailModel inflectionsDetailModel) {
        if (inflectionsDetailModel == null) {
            return false;
        }
        tvName.setText(inflectionsDetailModel.getName());
        tvValue.setText(inflectionsDetailModel.getValue());

        return true;
    }
}
