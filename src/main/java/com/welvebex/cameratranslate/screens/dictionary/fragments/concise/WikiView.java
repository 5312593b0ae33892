/*
 * Assembles the wiki section. Each summary in the model becomes a SummaryWikiItemView, and the
 * model's source, if present, becomes a SourceItemView placed after them. All of these go inside
 * the examWrapper container found when the layout is inflated. Rows are added in list order, so
 * the source link ends the section when it exists.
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
import com.welvebex.cameratranslate.api.models.concise.SummaryWikisModel;
import com.welvebex.cameratranslate.api.models.concise.WikipediaModel;

import java.util.List;

public class WikiView extends RelativeLayout {
    private LinearLayout lnWrapper;

    public WikiView(Context context) {
        super(context);
        initializeView(context);
    }

    public WikiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public WikiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WikiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * load the widget view
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_wiki_view, this);

        lnWrapper = findViewById(R.id.examWrapper);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public LinearLayout getLnWrapper() {
        return lnWrapper;
    }

    /**
     * load data into the widget view
     */
    public boolean loadData(WikipediaModel model) {

        // Only a null model or a null or empty summary list returns false; past this check the
        // method returns true even if every summary entry is null.
        if (model == null || model.getSummaryWikisModel() == null || model.getSummaryWikisModel().size() == 0) {
            return false;
        }

        List<SummaryWikisModel> models = model.getSummaryWikisModel();

        //add one item view per summary
        for (int i = 0; i < models.size(); i++) {
            SummaryWikisModel summaryWikisModel = models.get(i);
            SummaryWikiItemView summaryWikiItemView = new SummaryWikiItemView(getContext());
            if (summaryWikiItemView.loadData(summaryWikisModel)) {
                lnWrapper.addView(summaryWikiItemView);
            }

        }

        SourceItemView sourceItemView = new SourceItemView(getContext());
        // A null source makes loadData return false, and the method returns early without adding
        // the row. The result is true either way, so the caller learns nothing about whether the
        // source was shown.
        if(!sourceItemView.loadData(model.getSourceModel())) return true;
        lnWrapper.addView(sourceItemView);
        return true;
    }
}
