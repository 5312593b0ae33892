/*
 * Shows one numbered web definition: its position number, its value text, and a tappable
 * related-web field that opens the entry's URL. It also shows one secondary-coloured text line for
 * each summary line, appended to an inner container. Each constructor inflates the row layout and
 * looks up all four children. WebDefinitionView then calls loadData once for each entry, passing a
 * 1-based order.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.SummaryModel;
import com.welvebex.cameratranslate.api.models.concise.TransConciseModel;

public class WebDefItemView extends RelativeLayout {
    private LinearLayout examWrapper;
    private TextView tvOrder;
    private TextView tvValue;
    private TextView tvRelatedWeb;

    public WebDefItemView(Context context) {
        super(context);
        initializeView(context);
    }

    public WebDefItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public WebDefItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebDefItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * load the widget view
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_webdef_item_view, this);

        tvOrder = findViewById(R.id.tvOrder);
        tvValue = findViewById(R.id.tvValue);
        tvRelatedWeb = findViewById(R.id.tvRelatedWeb);
        examWrapper = findViewById(R.id.examWrapper);
    }

    /**
     * load data and style to widget View
     */
    public boolean loadData(final TransConciseModel transConciseModel, int order) {
        if (transConciseModel == null) {
            return false;
        }
        // Concatenating with an empty string turns the int into text; passing the int straight to
        // setText would make TextView treat it as a string resource id.
        tvOrder.setText("" + order);
        tvValue.setText(transConciseModel.getValue());
        tvRelatedWeb.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The URL is parsed only at tap time. FLAG_ACTIVITY_NEW_TASK is required when
                // starting an activity from a context that is not an activity. Any exception from
                // parsing or launching is caught, so the tap then does nothing.
                try {
                    Uri uri = Uri.parse(transConciseModel.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppPromotionApplication.application.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        final SummaryModel summary = transConciseModel.getSummaryModel();

        //loop for add line text
        for (int i = 0; summary != null && summary.getLine() != null && i < summary.getLine().size(); i++) {
            final String line = summary.getLine().get(i);
            TextView txtWrapper = new TextView(getContext());
            txtWrapper.setText(line);
            txtWrapper.setTextColor(getResources().getColor(R.color.textColorSecondary));
            examWrapper.addView(txtWrapper);
        }
        return true;
    }
}
