/*
 * Shows the origin and destination languages with a swap button and forwards taps to a listener.
 * Every constructor calls initializeView, which inflates the layout once and attaches three click
 * handlers. setUpLeft and setUpRight fill in a language's name and load its icon with Glide.
 */
package com.welvebex.cameratranslate.modules.language;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.modules.imageview.CircleImageView;
import com.welvebex.cameratranslate.screens.language.model.Language;

public class CameraLanguageBar extends LinearLayout {
    /**
     * Left and right item clicks cover the whole item layout; onAutoChangeClick fires from the
     * change-language button.
     */
    public interface CameraLanguageBarListener {
        void onAutoChangeClick();
        void onLeftItemClick();
        void onRightItemClick();
    }
    private RelativeLayout itemOriginLang;
    private CircleImageView ivOriginLang;
    private TextView tvOriginLang;
    private RelativeLayout itemDestinationLang;
    private CircleImageView ivDestinationLang;
    private TextView tvDestinationLang;
    private ImageView ivChangeLang;
    /**
     * Public and also settable through setListener. The click handlers read it at tap time, so it
     * can be assigned any time after construction.
     */
    public CameraLanguageBarListener listener;

    public void setListener(CameraLanguageBarListener listener) {
        this.listener = listener;
    }

    public CameraLanguageBar(Context context) {
        super(context);
        initializeView(context);
    }

    public CameraLanguageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public CameraLanguageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);

    }

    private void initializeView(Context context) {
        inflate(context, R.layout.layout_camera_language_bar_view, this);
        itemOriginLang = findViewById(R.id.itemOriginLang);
        ivOriginLang = findViewById(R.id.ivOriginLang);
        tvOriginLang = findViewById(R.id.tvOriginLang);
        itemDestinationLang = findViewById(R.id.itemDestinationLang);
        ivDestinationLang = findViewById(R.id.ivDestinationLang);
        tvDestinationLang = findViewById(R.id.tvDestinationLang);
        ivChangeLang = findViewById(R.id.ivChangeLang);
        // Each handler skips the call when no listener is set, so taps before setListener are
        // dropped.
        itemOriginLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLeftItemClick();
            }
        });
        itemDestinationLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRightItemClick();
            }
        });
        ivChangeLang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onAutoChangeClick();
            }
        });
    }

    /**
     * Nothing here catches exceptions, unlike BotLanguageBar, so item must not be null.
     * Glide.with(view) ties the load to the lifecycle of the screen that holds the view.
     */
    public void setUpLeft(Language item) {
        tvOriginLang.setText(item.getLangName(getContext()));
        Glide.with(ivOriginLang).load(item.getLangIcon()).into(ivOriginLang);
    }
    /**
     * Same as setUpLeft, for the destination name and icon.
     */
    public void setUpRight(Language item) {
        tvDestinationLang.setText(item.getLangName(getContext()));
        Glide.with(ivDestinationLang).load(item.getLangIcon()).into(ivDestinationLang);
    }
}
