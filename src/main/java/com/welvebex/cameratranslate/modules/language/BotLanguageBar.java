/*
 * Shows a source language and a destination language side by side, each with a tappable title area
 * and a tappable icon. The three constructors inflate one layout and cache its children. setUpLeft
 * and setUpRight store the chosen Language, show its name and switch the icon between a recording
 * animation and a conversation image. Taps on the four targets reach the listener through onClick,
 * and canClickLeft and canClickRight enable or disable only the title areas and their dropdown
 * arrows.
 */
package com.welvebex.cameratranslate.modules.language;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.language.model.Language;

public class BotLanguageBar extends RelativeLayout implements View.OnClickListener {

    /**
     * One callback per clickable target: the icon and the title on each side report separately, so
     * the host can treat them differently.
     */
    public interface BotLangBarListener {
        void onRightIconClick();

        void onLeftIconClick();

        void onLeftTitleClick();

        void onRightTitleClick();

    }

    RelativeLayout leftLayout;
    RelativeLayout centerLayout;
    RelativeLayout rightLayout;
    RelativeLayout rlSource;
    RelativeLayout rlDes;
    private ImageView ivDropdown;
    private ImageView ivDropdown2;
    private ImageView ivSourceLang;
    private AppCompatTextView tvSourceLang;
    private ImageView ivDesLang;
    private AppCompatTextView tvDesLang;
    private BotLangBarListener listener;
    /**
     * Both stay null until the matching setUp method runs; the getters hand back these stored
     * values.
     */
    private Language leftLang, rightLang;


    public Language getLeftLang() {
        return leftLang;
    }

    public Language getRightLang() {
        return rightLang;
    }

    /**
     * A null listener is allowed: onClick checks for it on every tap and then does nothing.
     */
    public void setListener(BotLangBarListener listener) {
        this.listener = listener;
    }

    public BotLanguageBar(Context context) {
        super(context);
        initializeView(context);
    }

    public BotLanguageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public BotLanguageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * inflate attaches the layout directly to this view, so the children are looked up on this
     * view. Both icons and both title areas get this as their click handler, so all four targets
     * are active until canClick turns the titles off.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_bot_language_bar_view, this);
        ivDropdown = findViewById(R.id.ivDropdown);
        ivDropdown2 = findViewById(R.id.ivDropdown2);
        ivSourceLang = findViewById(R.id.ivSourceLang);
        tvSourceLang = findViewById(R.id.tvSourceLang);
        ivDesLang = findViewById(R.id.ivDesLang);
        tvDesLang = findViewById(R.id.tvDesLang);
        leftLayout = findViewById(R.id.leftLayout);
        centerLayout = findViewById(R.id.centerLayout);
        rightLayout = findViewById(R.id.rightLayout);
        rlSource = findViewById(R.id.rlSource);
        rlDes = findViewById(R.id.rlDes);


        ivSourceLang.setOnClickListener(this);
        rlSource.setOnClickListener(this);
        ivDesLang.setOnClickListener(this);
        rlDes.setOnClickListener(this);
    }

    /**
     * Shorthand for the non-recording state, which shows the conversation icon.
     */
    public void setUpLeft(Language item) {
        setUpLeft(item, false);
    }

    public void setUpRight(Language item) {
        setUpRight(item, false);
    }


    /**
     * The language is stored before its name is read. A null item therefore leaves leftLang null,
     * the thrown exception is swallowed, and the old text and icon stay. Glide loads with the
     * application context, which ties the load to the application rather than to the screen
     * hosting this bar.
     */
    public void setUpLeft(Language leftLang, boolean isRecording) {
        try {
            this.leftLang = leftLang;
            tvSourceLang.setText(leftLang.getLangName(getContext()));
            if (isRecording) {
                Glide.with(AppPromotionApplication.application.getApplicationContext()).load(R.drawable.ic_recording_anim).into(ivSourceLang);
            } else {
                Glide.with(AppPromotionApplication.application.getApplicationContext()).load(R.drawable.ic_conversation).into(ivSourceLang);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirror of the left setup for the destination side; it updates rightLang, tvDesLang and
     * ivDesLang.
     */
    public void setUpRight(Language rightLang, boolean isRecording) {
        try {
            this.rightLang = rightLang;
            tvDesLang.setText(rightLang.getLangName(getContext()));
            if (isRecording) {
                Glide.with(AppPromotionApplication.application.getApplicationContext()).load(R.drawable.ic_recording_anim).into(ivDesLang);
            } else {
                Glide.with(AppPromotionApplication.application.getApplicationContext()).load(R.drawable.ic_conversation).into(ivDesLang);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Toggles only the title area and its arrow; the source icon keeps its click handler either
     * way. Passing true registers this as the handler again.
     */
    public void canClickLeft(boolean canClick) {
        if (canClick) {
            ivDropdown.setVisibility(VISIBLE);
            rlSource.setOnClickListener(this);
        } else {
            ivDropdown.setVisibility(GONE);
            rlSource.setOnClickListener(null);
        }
    }

    public void canClickRight(boolean canClick) {
        if (canClick) {
            ivDropdown2.setVisibility(VISIBLE);
            rlDes.setOnClickListener(this);
        } else {
            ivDropdown2.setVisibility(GONE);
            rlDes.setOnClickListener(null);
        }
    }

    /**
     * Dispatches by view id, and each branch checks for a missing listener. The four registered
     * views map one-to-one onto the four listener callbacks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSource:
                if (listener != null) {
                    listener.onLeftTitleClick();
                }
                break;
            case R.id.ivSourceLang:
                if (listener != null) {
                    listener.onLeftIconClick();
                }
                break;
            case R.id.rlDes:
                if (listener != null) {
                    listener.onRightTitleClick();
                }
                break;
            case R.id.ivDesLang:
                if (listener != null) {
                    listener.onRightIconClick();
                }
                break;
        }
    }
}
