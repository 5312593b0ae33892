/*
 * Custom RelativeLayout that, in every constructor, inflates layout_circle_button_view into itself
 * and keeps the ivIcon image from it, so callers can change the icon through getIcon.
 */
package com.welvebex.cameratranslate.modules.circlebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvebex.cameratranslate.R;

public class CircleButtonView extends RelativeLayout{

    private ImageView ivIcon;

    public CircleButtonView(Context context) {
        super(context);
        initializeView(context);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    private void initializeView(Context context) {
        // Passing this as the parent attaches the inflated views as children. That is what lets
        // findViewById on the next line find ivIcon.
        View.inflate(context, R.layout.layout_circle_button_view, this);
        ivIcon = findViewById(R.id.ivIcon);
    }

    public ImageView getIcon() {
        return this.ivIcon;
    }
}
