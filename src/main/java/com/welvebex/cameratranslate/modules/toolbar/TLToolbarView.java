/*
 * A toolbar that inflates its own layout of back, menu, premium and edit images, a title and a
 * container into itself. It passes each view to callers through getters. It clears the toolbar's
 * content insets so the inflated layout is not pushed in from the edges.
 */
package com.welvebex.cameratranslate.modules.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welvebex.cameratranslate.R;

/**
 * Custom Toolbar for this application
 *
 */
public class TLToolbarView extends Toolbar {

    private RelativeLayout rlItemToolbar;
    private ImageView ivBack;
    private ImageView ivLeftMenu;
    private TextView tvTitle;
    private ImageView ivPremium;
    private ImageView ivEdit;

    public TLToolbarView(Context context) {
        super(context);
        initializeView(context);
    }

    public TLToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public TLToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * Each constructor calls this once the base Toolbar is built. The views are found only in the
     * content inflated here.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_toolbar_view, this);
        rlItemToolbar = findViewById(R.id.itemToolbar);
        ivBack = findViewById(R.id.ivBack);
        ivLeftMenu = findViewById(R.id.ivLeftMenu);
        tvTitle = findViewById(R.id.tvTitle);
        ivPremium = findViewById(R.id.ivPremium);
        ivEdit = findViewById(R.id.ivEdit);

        // Toolbar can keep start and end content insets from its style. Zeroing both the relative
        // and the absolute forms removes that gap on either side in both layout directions.
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0,0);
    }

    public ImageView getBackView() {
        return ivBack;
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public ImageView getLeftMenuView() {return ivLeftMenu;}

    public ImageView getPremiumView() {return ivPremium;}

    public ImageView getEditView() {return ivEdit;}

    public RelativeLayout getItemToolbar() {
        return rlItemToolbar;
    }

}
