/*
 * Binds a list of history FileModels into a RecyclerView for editing. Each item gets a
 * conversation row or a translation row according to its type string. The selection is kept as
 * adapter positions in listSelectedIndexes. The select and unselect methods change it, then call
 * notifyDataSetChanged so every row rebinds and sets its checkbox from it. A row tap reports the
 * row's position to the listener, and the translation row's checkbox also edits the selection
 * directly. notifyArr swaps the list without touching the selection.
 */
package com.welvebex.cameratranslate.screens.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.screens.history.ui.HistoryEditActivity;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryItemEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileModel> mValues;
    public HistoryEditActivity.OnEditItemInteractionListener mListener;

    /**
     * Conversations get ITEM_3_LINES and every other type gets ITEM_2_LINES. getItemViewType and
     * onCreateViewHolder must agree on these values.
     */
    public static int ITEM_3_LINES = 1;
    public static int ITEM_2_LINES = 2;

    public HistoryItemEditAdapter(List<FileModel> items, HistoryEditActivity.OnEditItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * These are positions, not models. selectItems adds without a duplicate check, and each
     * removal path deletes only the first matching entry.
     */
    public ArrayList<Integer> listSelectedIndexes = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM_3_LINES gets the two-line translation layout and holder.
        if (viewType == ITEM_3_LINES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history_edit_item, parent, false);
            return new ConversationViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history_edit_item2, parent, false);
            return new TranslateViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType picked the holder from this same item's type, so each cast below matches
        // it. An item whose type is neither constant gets a TranslateViewHolder but is not bound.
        final FileModel fileModel = mValues.get(position);
        if (fileModel != null) {
            if (fileModel.getType().equals(ConversationModel.TYPE())) {
                ConversationViewHolder conversationHolder = (ConversationViewHolder) holder;
                conversationHolder.setupUI((ConversationModel) fileModel, position);
                // The listener receives the position as of this bind. With a null listener the tap
                // does nothing.
                conversationHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Notify the listener that an item has been selected.
                            mListener.onEditItemInteraction(position);
                        }
                    }
                });
            }

            if (fileModel.getType().equals(TranslateModel.TYPE())) {
                TranslateViewHolder translateHolder = (TranslateViewHolder) holder;
                translateHolder.setupUI((TranslateModel) fileModel, position);
                translateHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Notify the listener that an item has been selected.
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
        // Only the conversation type maps to the three-line view. Translations and any other type
        // share the two-line one.
        if (mValues.get(position).getType().equals(ConversationModel.TYPE())) {
            return ITEM_3_LINES;
        }
        return ITEM_2_LINES;
    }

    /**
     * This stores the given list reference and redraws every row, leaving listSelectedIndexes as
     * it was.
     */
    public void notifyArr(List<FileModel> list) {
        mValues = list;
        notifyDataSetChanged();
    }

    /**
     * A position already present is added again. Rows test selection with contains, so a duplicate
     * still shows as one checked box.
     */
    public void selectItems(int position) {
        listSelectedIndexes.add(position);
        notifyDataSetChanged();
    }

    /**
     * get(i) == position unboxes the stored Integer before comparing. remove(i) takes an int, so
     * it removes by index, not by value. Only the first match goes, and an empty list just
     * triggers the redraw.
     */
    public void unSelectItems(int position) {
        if (listSelectedIndexes != null && listSelectedIndexes.size() > 0) {
            for (int i = 0; i < listSelectedIndexes.size(); i++) {
                if (listSelectedIndexes.get(i) == position) {
                    listSelectedIndexes.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing first keeps entries from repeating. A list of 3 items leaves the selection as [0,
     * 1, 2].
     */
    public void selectAllItems() {
        listSelectedIndexes.clear();
        for (int i = 0; i < mValues.size(); i++) {
            listSelectedIndexes.add(i);
        }
        notifyDataSetChanged();
    }

    public void unSelectAllItems() {
        listSelectedIndexes.clear();
        notifyDataSetChanged();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final TextView tvLanguage1;
        public final TextView tvLanguage2;
        public final TextView tvCount;
        public final CheckBox chkSelect;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            tvTextToTranslate = mView.findViewById(R.id.text_to_translate);
            tvTranslateText = mView.findViewById(R.id.translate_text);
            tvLanguage1 = mView.findViewById(R.id.language1);
            tvLanguage2 = mView.findViewById(R.id.language2);
            tvCount = itemView.findViewById(R.id.tvCount);
            chkSelect = itemView.findViewById(R.id.ic_Checked);
        }

        public void setupUI(ConversationModel conversationModel, int position) {
            // The row is filled only for a non-null conversation with at least one sentence, so an
            // empty conversation leaves the row's views unchanged. The first sentence gives the
            // preview texts, and the count shows the total; for example, 4 sentences show "4".
            if (conversationModel != null && conversationModel.getSentences().size() > 0) {
                TranslateModel translateModel = conversationModel.getSentences().get(0);
                tvTextToTranslate.setText(translateModel.getOriginalText().getText());
                tvTranslateText.setText(translateModel.getDestinationText().getText());
                tvCount.setText(conversationModel.getSentences().size() + "");

                // Get languge for languageCode
                tvLanguage1.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(conversationModel.getLang1()));
                tvLanguage2.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(conversationModel.getLang2()));

                // The listener is cleared before setChecked, so a recycled row's earlier listener
                // cannot edit the selection while the box is set from listSelectedIndexes.
                chkSelect.setOnCheckedChangeListener(null);
                if (listSelectedIndexes.contains(position)) {
                    chkSelect.setChecked(true);
                } else {
                    chkSelect.setChecked(false);
                }
            }
        }
    }

    public class TranslateViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final CheckBox chkSelect;
        public final RelativeLayout rlItemTrans;

        public TranslateViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            tvTextToTranslate = mView.findViewById(R.id.text_to_translate);
            tvTranslateText = mView.findViewById(R.id.translate_text);
            chkSelect = itemView.findViewById(R.id.ic_Checked);
            rlItemTrans = itemView.findViewById(R.id.rlItemTrans);
        }

        public void setupUI(TranslateModel translateModel, int position) {
            if (translateModel != null) {
                tvTextToTranslate.setText(translateModel.getOriginalText().getText());
                tvTranslateText.setText(translateModel.getDestinationText().getText());

                // Same order as the conversation row: detach the listener, set the box from the
                // selection, then attach a fresh listener for this position.
                chkSelect.setOnCheckedChangeListener(null);
                if (listSelectedIndexes.contains(position)) {
                    chkSelect.setChecked(true);
                } else {
                    chkSelect.setChecked(false);
                }
                // Ticking adds the position only if it is absent, and unticking removes its first
                // entry. No notifyDataSetChanged is needed, because the box already shows the new
                // state.
                chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            for (int i = 0; i < listSelectedIndexes.size(); i++) {
                                if (listSelectedIndexes.get(i) == position) {
                                    listSelectedIndexes.remove(i);
                                    break;
                                }
                            }
                        } else {
                            if (!listSelectedIndexes.contains(position)) {
                                listSelectedIndexes.add(position);
                            }
                        }
                    }
                });
            }
        }
    }
}
