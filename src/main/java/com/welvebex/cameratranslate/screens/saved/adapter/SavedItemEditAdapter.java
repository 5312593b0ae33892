/*
 * Backs an editing list of saved items in which every row carries a checkbox, and the selection is
 * kept as a list of row positions rather than items. Each FileModel is sorted by its type string
 * into one of two rows. A conversation row shows the first sentence pair, the sentence count and
 * both languages. Any other type gets a two-text translation row. A tap reports only the row
 * position to the activity's listener. The select and unselect methods edit listSelectedIndexes
 * and redraw every row, so setupUI can set each checkbox from that list.
 */
package com.welvebex.cameratranslate.screens.saved.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.saved.ui.SavedItemEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays saved items with a selection checkbox.
 */
public class SavedItemEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as given, not copied, and the positions in listSelectedIndexes
     * index into it.
     */
    private List<FileModel> mValues;
    /**
     * Receives the tapped row's position; may be null, in which case taps do nothing.
     */
    public SavedItemEditActivity.OnEditItemInteractionListener mListener;

    /**
     * Holds selected row positions in the order they were added. It may hold duplicates, since
     * selectItems does not check. Entries are positions, not items, so they stay the same if
     * mValues is reordered.
     */
    public ArrayList<Integer> listSelectedIndexes = new ArrayList<>();

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; ITEM_3_LINES
     * picks the conversation layout, and any other value picks the translation layout.
     */
    public static int ITEM_3_LINES = 1;
    public static int ITEM_2_LINES = 2;

    public SavedItemEditAdapter(List<FileModel> items, SavedItemEditActivity.OnEditItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_3_LINES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history_edit_item, parent, false);
            return new ConversationViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history_edit_item2, parent, false);
            return new TranslateViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
        final FileModel fileModel = mValues.get(position);
        if (fileModel != null) {
            // The cast holds because getItemViewType mapped this same type string to the
            // conversation code, and so to a ConversationViewHolder.
            if (fileModel.getType().equals(ConversationModel.TYPE())) {
                ConversationViewHolder holder = (ConversationViewHolder) vh;
                holder.setupUI((ConversationModel) fileModel, position);
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time; every select method calls
                        // notifyDataSetChanged, which rebinds rows, so this value is refreshed.
                        if (null != mListener) {
                            mListener.onEditItemInteraction(position);
                        }
                    }
                });
            }
            // This is a separate check, not an else, so an item whose type matches neither
            // constant gets a TranslateViewHolder but is never bound.
            if (fileModel.getType().equals(TranslateModel.TYPE())) {
                TranslateViewHolder holder = (TranslateViewHolder) vh;
                holder.setupUI((TranslateModel) fileModel, position);
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onEditItemInteraction(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type string other than the conversation one, including unknown ones, maps to the
        // two-line translation row.
        FileModel fileModel = mValues.get(position);
        if (fileModel.getType().equals(ConversationModel.TYPE())) {
            return ITEM_3_LINES;
        }
        else {
            return ITEM_2_LINES;
        }
    }

    /**
     * Row for a conversation: first sentence pair, sentence count, both languages and a selection
     * checkbox.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final TextView tvLanguage1;
        public final TextView tvLanguage2;
        public final TextView tvCount;
        public final CheckBox chkSelect;
        public RelativeLayout accessoryView;

        public ConversationViewHolder(View view) {
            super(view);
            mView = view;
            tvTextToTranslate = view.findViewById(R.id.text_to_translate);
            tvTranslateText = view.findViewById(R.id.translate_text);
            tvLanguage1 = view.findViewById(R.id.language1);
            tvLanguage2 = view.findViewById(R.id.language2);
            tvCount = view.findViewById(R.id.tvCount);
            chkSelect = view.findViewById(R.id.ic_Checked);
            accessoryView = view.findViewById(R.id.accessoryView);
        }

        public void setupUI(final ConversationModel model, final int position) {
            // With no sentences nothing is set, so a reused view keeps the text and checkbox state
            // of the row it showed before.
            if (model != null && model.getSentences().size() > 0) {
                TranslateModel firstModel = model.getSentences().get(0);
                tvTextToTranslate.setText(firstModel.getOriginalText().getText());
                tvTranslateText.setText(firstModel.getDestinationText().getText());
                // Shows the count as text; for example, three sentences display "3".
                tvCount.setText("" +model.getSentences().size());
                // Language codes become display text through the LanguageUsageManager instance for
                // this view's context.
                tvLanguage1.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(model.getLang1()));
                tvLanguage2.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(model.getLang2()));

                // Clears any change listener first, so that setting the checked state below cannot
                // trigger one left on the reused view.
                chkSelect.setOnCheckedChangeListener(null);
                // contains boxes the position and compares by value, so row 2 is checked whenever
                // 2 is in the list.
                if (listSelectedIndexes.contains(position)) {
                    chkSelect.setChecked(true);
                } else {
                    chkSelect.setChecked(false);
                }
            }
        }

    }

    /**
     * Row for a single translation: source text, translated text and a selection checkbox; it
     * binds whenever the model is non-null.
     */
    public class TranslateViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final CheckBox chkSelect;

        public final RelativeLayout accessoryView;

        public TranslateViewHolder(View view) {
            super(view);
            mView = view;
            tvTextToTranslate = view.findViewById(R.id.text_to_translate);
            tvTranslateText = view.findViewById(R.id.translate_text);
            chkSelect = view.findViewById(R.id.ic_Checked);
            accessoryView = view.findViewById(R.id.accessoryView);
        }

        public void setupUI(TranslateModel model, final int position) {
            if (model != null) {
                tvTextToTranslate.setText(model.getOriginalText().getText());
                tvTranslateText.setText(model.getDestinationText().getText());

                chkSelect.setOnCheckedChangeListener(null);
                if (listSelectedIndexes.contains(position)) {
                    chkSelect.setChecked(true);
                } else {
                    chkSelect.setChecked(false);
                }
            }
        }
    }

    /**
     * Appends without checking for an existing entry, then redraws every row so the checkbox at
     * pos turns on.
     */
    public void selectItems(int pos) {
        listSelectedIndexes.add(pos);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry equal to pos; for example, with [1, 4, 1], unSelectItems(1)
     * leaves [4, 1] and row 1 stays checked.
     */
    public void unSelectItems(int pos) {
        if (listSelectedIndexes != null && listSelectedIndexes.size() > 0) {
            for (int i = 0; i < listSelectedIndexes.size(); i++) {
                // get(i) is unboxed to int here, so the comparison is by value.
                if (listSelectedIndexes.get(i) == pos) {
                    // remove(int) removes by index i, not by the value pos, which is why the loop
                    // searches for the index first.
                    listSelectedIndexes.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection with every current position; for example, 3 items give [0, 1, 2].
     * Items added later are not selected.
     */
    public void selectAllItems() {
        listSelectedIndexes.clear();
        for (int i = 0; i < mValues.size(); i++) {
            listSelectedIndexes.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the selection and redraws, so every checkbox turns off.
     */
    public void unSelectAllItems() {
        listSelectedIndexes.clear();
        notifyDataSetChanged();
    }
}
