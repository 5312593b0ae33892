/*
 * Renders one etymology entry as a part-of-speech label, optionally split across two text views,
 * and the etymology text rendered from HTML. EtymologyView creates one of these per entry and adds
 * it only when loadData returns true.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.EtymologiesModel;
import com.welvebex.cameratranslate.utils.DictionaryUtil;

public class EtymItemView extends RelativeLayout {
    private LinearLayout examWrapper;
    private TextView tvPos, tvPos2, tvEtym;

    public EtymItemView(Context context) {
        super(context);
        initializeView(context);

    }

    public EtymItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public EtymItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EtymItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * Binds the three text views from layout_etym_item_view. loadData writes to them, so every
     * constructor must call this first.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_etym_item_view, this);
        tvPos = findViewById(R.id.tvPos);
        tvPos2 = findViewById(R.id.tvPos2);
        tvEtym = findViewById(R.id.tvEtym);


    }


    /**
     * Returns false only for a null model. Otherwise it fills the labels and returns true, even if
     * the etymology text could not be rendered.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean loadData(EtymologiesModel etymologiesModel) {
        if (etymologiesModel == null) {
            return false;
        }
        String pos = etymologiesModel.getPos();
        // When the part of speech holds both parentheses, the text before '(' goes to tvPos and
        // the text between them to tvPos2. For example, "n (verb)" shows "n " and "verb". A ')'
        // that comes before '(' makes substring throw.
        if (pos.contains("(") && pos.contains(")")) {
            tvPos.setText(pos.substring(0, pos.indexOf('(')));
            tvPos2.setText(pos.substring(pos.indexOf('(') + 1, pos.indexOf(')')));
        } else {
            tvPos.setText(pos);
        }


        // From Android N, fromHtml is called with FROM_HTML_MODE_COMPACT; older releases use the
        // one-argument form. Any exception while converting or rendering is caught and ignored,
        // leaving tvEtym with its layout text.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvEtym.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(etymologiesModel.getEtymology()), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvEtym.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(etymologiesModel.getEtymology())));
            }
        } catch (Exception e) {
        }


        return true;
    }
}
