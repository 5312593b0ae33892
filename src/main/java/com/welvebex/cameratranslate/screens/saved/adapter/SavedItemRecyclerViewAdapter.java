/*
 * Shows saved items in a list without checkboxes, using two row layouts chosen by each FileModel's
 * type string. Conversations show their first sentence pair, sentence count and both languages.
 * Other items show a source text and a translated text. A tap hands the bound FileModel itself to
 * the fragment's listener. reloadData replaces the contents inside the held list and redraws all
 * rows.
 */
package com.welvebex.cameratranslate.screens.saved.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.saved.ui.AllFragment;

import java.util.ArrayList;
import java.util.List;

public class SavedItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list set here is replaced by the constructor argument, so the adapter works on the
     * caller's list directly and reloadData changes that list too.
     */
    private List<FileModel> mValues = new ArrayList<>();
    /**
     * Receives the tapped item; may be null, in which case taps do nothing.
     */
    public final AllFragment.OnAllItemInteractionListener mListener;

    /**
     * View-type codes: ITEM_3_LINES selects fragment_saveditem with a ConversationViewHolder, and
     * any other value selects fragment_saveditem2 with a TranslateViewHolder.
     */
    public static int ITEM_3_LINES = 1;
    public static int ITEM_2_LINES = 2;

    public SavedItemRecyclerViewAdapter(List<FileModel> items, AllFragment.OnAllItemInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == ITEM_3_LINES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_saveditem, parent, false);
            return new ConversationViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_saveditem2, parent, false);
            return new TranslateViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final FileModel fileModel = mValues.get(position);
        if (fileModel != null) {
            // The cast is sound because getItemViewType chose the holder class from the same type
            // string.
            if (fileModel.getType().equals(ConversationModel.TYPE())) {
                ConversationViewHolder holder = (ConversationViewHolder) vh;
                holder.setupUI((ConversationModel) fileModel);
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Passes the item captured at bind time, not its position.
                            mListener.onSaveItemInteraction(fileModel);
                        }
                    }
                });
            }
            // This is checked separately, so an item whose type is neither constant gets a
            // translation row that is never bound.
            if (fileModel.getType().equals(TranslateModel.TYPE())) {
                TranslateViewHolder holder = (TranslateViewHolder) vh;
                holder.setupUI((TranslateModel) fileModel);
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onSaveItemInteraction(fileModel);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        FileModel fileModel = mValues.get(position);
        // Unknown type strings fall through to the two-line row.
        if (fileModel.getType().equals(ConversationModel.TYPE())) {
            return ITEM_3_LINES;
        }
        else {
            return ITEM_2_LINES;
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Clears the held list, which is the caller's list from the constructor, so that list must be
     * mutable. Because the clear runs before data is read, passing that same list leaves the
     * adapter empty.
     */
    public void reloadData(List<FileModel> data) {
        mValues.clear();
        mValues.addAll(data);
        notifyDataSetChanged();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final TextView tvLanguage1;
        public final TextView tvLanguage2;
        public final TextView tvCount;

        public ConversationViewHolder(View view) {
            super(view);
            mView = view;
            tvTextToTranslate = view.findViewById(R.id.text_to_translate);
            tvTranslateText = view.findViewById(R.id.translate_text);
            tvLanguage1 = view.findViewById(R.id.language1);
            tvLanguage2 = view.findViewById(R.id.language2);
            tvCount = view.findViewById(R.id.tvCount);
        }

        public void setupUI(ConversationModel model) {
            // An empty conversation sets nothing, so a reused view keeps its previous row's text.
            if (model != null && model.getSentences().size() > 0) {
                TranslateModel firstModel = model.getSentences().get(0);
                tvTextToTranslate.setText(firstModel.getOriginalText().getText());
                tvTranslateText.setText(firstModel.getDestinationText().getText());
                // Shows the sentence count as text; for example, 5 sentences display "5".
                tvCount.setText("" +model.getSentences().size());
                // Codes become display text through LanguageUsageManager; both lookups use
                // tvLanguage1's context, which belongs to this same row.
                tvLanguage1.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(model.getLang1()));
                tvLanguage2.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(model.getLang2()));
            }
        }

    }

    public class TranslateViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;

        public TranslateViewHolder(View view) {
            super(view);
            mView = view;
            tvTextToTranslate = view.findViewById(R.id.text_to_translate);
            tvTranslateText = view.findViewById(R.id.translate_text);
        }

        /**
         * Binds the source and translated text of one model; unlike the conversation row, it needs
         * no sentence check.
         */
        public void setupUI(TranslateModel model) {
            if (model != null) {
                tvTextToTranslate.setText(model.getOriginalText().getText());
                tvTranslateText.setText(model.getDestinationText().getText());
            }
        }
    }
}
