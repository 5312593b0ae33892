/*
 * A five-cell tab bar built from TabBarIconView cells and one extra conversation image, all
 * inflated from a single layout. Initialisation gives each cell its icon, label and colour,
 * starting with the text-translate cell selected and the other four unselected. Afterwards the
 * class changes nothing itself. Callers get each cell and the conversation image through getters
 * and recolour them as the selection moves.
 */
package com.welvebex.cameratranslate.modules.tabbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.firebase.database.annotations.Nullable;
import com.welvebex.cameratranslate.R;

public class TabBarView extends FrameLayout {

    private TabBarIconView itemTextTranslate;
    private TabBarIconView itemCamera;
    private TabBarIconView itemConversation;
    private TabBarIconView itemSaved;
    private TabBarIconView itemHistory;

    private ImageView ivConversation;

    public TabBarView(Context context) {
        super(context);
        initializeView(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * The four-argument super constructor only exists from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView(context);
    }

    /**
     * All four constructors end here. The cells must be looked up before they are configured,
     * because each cell's own layout is already inflated by its constructor.
     */
    private void initializeView(Context context) {
        inflate(context, R.layout.layout_tabbar_view, this);

        itemTextTranslate = findViewById(R.id.itemTextTranslate);
        itemCamera = findViewById(R.id.itemCamera);
        itemConversation = findViewById(R.id.itemConversation);
        itemSaved = findViewById(R.id.itemSaved);
        itemHistory = findViewById(R.id.itemHistory);
        ivConversation = findViewById(R.id.ivConversation);

        itemTextTranslate.getIcon().setImageResource(R.drawable.ic_text);
        itemTextTranslate.getText().setText(context.getString(R.string.short_text_translate));
        // The starting selection is set only here. To switch tabs later, a caller must call
        // setUnSelected on the old cell and setSelected on the new one, because the cells share no
        // state that would keep a single cell selected.
        itemTextTranslate.setSelected();

        itemCamera.getIcon().setImageResource(R.drawable.ic_camera);
        itemCamera.getText().setText(context.getString(R.string.camera));
        itemCamera.setUnSelected();

        // The conversation cell hides its own icon instead of getting a drawable. The separate
        // ivConversation image from this layout is exposed through getConversationIcon.
        itemConversation.getIcon().setVisibility(View.GONE);
        itemConversation.getText().setText(context.getString(R.string.conversation));
        itemConversation.setUnSelected();

        itemSaved.getIcon().setImageResource(R.drawable.ic_save);
        itemSaved.getText().setText(context.getString(R.string.saved));
        itemSaved.setUnSelected();

        itemHistory.getIcon().setImageResource(R.drawable.ic_history);
        itemHistory.getText().setText(context.getString(R.string.history));
        itemHistory.setUnSelected();

    }

    public TabBarIconView getItemTextTranslate() {
        return itemTextTranslate;
    }

    public TabBarIconView getItemCamera() {
        return itemCamera;
    }

    public TabBarIconView getItemConversation() {
        return itemConversation;
    }

    public TabBarIconView getItemSaved() {
        return itemSaved;
    }

    public TabBarIconView getItemHistory() {
        return itemHistory;
    }

    public ImageView getConversationIcon() {
        return ivConversation;
    }
}
