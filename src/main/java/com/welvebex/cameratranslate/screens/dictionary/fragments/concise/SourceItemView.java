/*
 * Renders a source's name and makes it a link: loadData sets the text and attaches a click
 * listener that opens the source's URL with an ACTION_VIEW intent. The layout is inflated and the
 * name field is looked up in every constructor, so loadData can follow construction directly.
 * WikiView appends one of these after its summaries.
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
import com.welvebex.cameratranslate.api.models.concise.SourceModel;

public class SourceItemView extends RelativeLayout {
    private LinearLayout examWrapper;
    private TextView tvName;
    private TextView tvSource;

    public SourceItemView(Context context) {
        super(context);
        initializeView(context);
    }

    public SourceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public SourceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SourceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * load the widget view
     */
    private void initializeView(Context context) {
        View.inflate(context, R.layout.layout_source_item_view, this);

        tvName = findViewById(R.id.tvName);
    }

    /**
     * load data into the widget view; tapping the name opens the source url
     */
    public boolean loadData(final SourceModel sourceModel) {
        // A null model returns false before any listener is set, which WikiView takes as the cue
        // to leave the source row out.
        if (sourceModel == null) {
            return false;
        }
        tvName.setText(sourceModel.getName());
        tvName.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The URL is read and parsed only when the name is tapped, so the model's value at
                // that moment is used. An exception from parsing or from startActivity, such as no
                // app handling the URI, is caught and the tap has no further effect.
                try {
                    Uri uri = Uri.parse(sourceModel.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                    // context that is not an activity. The launch here goes through the static
                    // AppPromotionApplication.application rather than this view's context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppPromotionApplication.application.startActivity(intent);
                } catch (Exception e) {
                }

            }
        });
        return true;
    }
}
