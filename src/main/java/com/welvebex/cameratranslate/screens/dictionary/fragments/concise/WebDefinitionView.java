/*
 * Builds the numbered list of web definitions for a word. loadData goes from a WebDefitionModel to
 * the first WebRranslationModel in its list, then to that item's TransConciseModel entries. It
 * adds one WebDefItemView for each entry to the examWrapper container found at inflation. Only
 * that first translation item is ever read; any later items in the list are not shown.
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
import com.welvebex.cameratranslate.api.models.concise.TransConciseModel;
import com.welvebex.cameratranslate.api.models.concise.WebDefitionModel;
import com.welvebex.cameratranslate.api.models.concise.WebRranslationModel;

import java.util.List;

public class WebDefinitionView extends RelativeLayout {
    private LinearLayout lnWrapper;

    public WebDefinitionView(Context context) {
        super(context);
        initializeView(context);
    }

    public WebDefinitionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public WebDefinitionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebDefinitionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * load the widget view
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_webdef_view, this);

        lnWrapper = findViewById(R.id.examWrapper);
        // The white background is set on this view itself at construction, behind the inflated
        // children.
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public LinearLayout getLnWrapper() {
        return lnWrapper;
    }

    /**
     * load data into the widget view
     */
    public boolean loadData(WebDefitionModel model) {

        // False is returned, with nothing added, when the model or its translation list is null or
        // empty, or when the first item or its entry list (checked below) is null or empty.
        if (model == null || model.getWebRranslationModel() == null || model.getWebRranslationModel().size() == 0) {
            return false;
        }

        WebRranslationModel webRranslationModel = model.getWebRranslationModel().get(0);
        if (webRranslationModel == null || webRranslationModel.getTransConciseModel() == null || webRranslationModel.getTransConciseModel().size() <= 0) {
            return false;
        }

        List<TransConciseModel> models = webRranslationModel.getTransConciseModel();

        //add one item view per entry, numbered from 1
        for (int i = 0; i < models.size(); i++) {
            TransConciseModel transConciseModel = models.get(i);
            WebDefItemView webDefItemView = new WebDefItemView(getContext());
            // The number is the list position plus one, so a null entry is skipped but still uses
            // up its number: [a, null, c] shows rows 1 and 3.
            if (webDefItemView.loadData(transConciseModel, i + 1)) {
                lnWrapper.addView(webDefItemView);
            }

        }
        return true;
    }
}
