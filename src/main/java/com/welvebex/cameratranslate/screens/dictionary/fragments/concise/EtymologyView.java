/*
 * Shows the etymology section as a white panel listing one EtymItemView per entry. The model holds
 * a list of groups, and loadData walks them group by group and entry by entry, flattening them
 * into a single column in that order.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.EtymologiesModel;
import com.welvebex.cameratranslate.api.models.concise.EtymologyModel;

import java.util.List;

public class EtymologyView extends RelativeLayout {
    private LinearLayout lnWrapper;


    public EtymologyView(Context context) {
        super(context);
        initializeView(context);

    }

    public EtymologyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public EtymologyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }


    public EtymologyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    private void initializeView(Context context) {
        inflate(context, R.layout.layout_etym_view, this);
        lnWrapper = findViewById(R.id.examWrapper);
        this.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public LinearLayout getLnWrapper() {
        return lnWrapper;
    }

    /**
     * Returns false for a null model or a missing or empty outer list, which makes ConciseFragment
     * skip the section. Once the outer list has a group, it returns true even if no item is added.
     * For example, groups [[a, b], [c]] add rows a, b and c, while null entries are dropped
     * because EtymItemView.loadData rejects them.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean loadData(EtymologyModel etymologyModel) {
        if (etymologyModel == null || etymologyModel.getEtymologiesModel() == null||etymologyModel.getEtymologiesModel().size()==0) {
            return false;
        }
        List<List<EtymologiesModel>> etymologiesModels = etymologyModel.getEtymologiesModel();
        for (int i = 0; i < etymologiesModels.size(); i++) {
            for (int j = 0; j < etymologiesModels.get(i).size(); j++) {
                EtymItemView etymItemView = new EtymItemView(getContext());
                if (etymItemView.loadData(etymologiesModels.get(i).get(j))) {
                    lnWrapper.addView(etymItemView);
                }
            }
        }


        return true;
    }
}
