/*
 * A tab-bar cell that inflates an icon and a label into itself and hands both views to its parent
 * to fill in. Its two colour methods only recolour those views, tinting the icon with a source-in
 * filter and the label with the same colour resource. Neither method touches the view's own
 * selected state.
 */
package com.welvebex.cameratranslate.modules.tabbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvebex.cameratranslate.R;

public class TabBarIconView extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvText;

    public TabBarIconView(Context context) {
        super(context);
        initializeView(context);
    }

    public TabBarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public TabBarIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * Every constructor runs this. The lookups below find views only because the layout is
     * inflated into this view first, so it must run before any getter or colour method is used.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_tabbar_icon_view, this);

        ivIcon = findViewById(R.id.ivIcon);
        tvText = findViewById(R.id.tvText);
    }

    public ImageView getIcon() {
        return ivIcon;
    }

    public TextView getText(){
        return tvText;
    }

    /**
     * This is a new no-argument method, not an override of setSelected(boolean). It leaves the
     * framework selected state untouched.
     */
    public void setSelected() {
        ivIcon.setColorFilter(
                ContextCompat.getColor(ivIcon.getContext(), R.color.tintColorPrimary),
                PorterDuff.Mode.SRC_IN);
        tvText.setTextColor(ContextCompat.getColor(tvText.getContext(), R.color.tintColorPrimary));
    }

    public void setUnSelected() {
        ivIcon.setColorFilter(
                ContextCompat.getColor(ivIcon.getContext(), R.color.tintColorDisable),
                PorterDuff.Mode.SRC_IN);
        tvText.setTextColor(ContextCompat.getColor(tvText.getContext(), R.color.tintColorDisable));
    }
}
