/*
 * Shows saved history FileModels in a RecyclerView, with a three-line layout for conversations and
 * a two-line one for other types. Each bind fills the row from its model and asks the
 * application's dbManager whether that model was saved as a favorite, to pick a filled or empty
 * bookmark icon. It also wires two taps: the row reports onHistoryInteraction and the accessory
 * view reports onHistoryAccessory, both passing the model itself rather than a position. notifyArr
 * replaces the list and redraws all rows.
 */
package com.welvebex.cameratranslate.screens.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.screens.history.ui.HistoryActivity;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;

import java.util.List;

public class HistoryItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileModel> mValues;
    public final HistoryActivity.OnHistoryInteractionListener mListener;

    public static int ITEM_3_LINES = 1;
    public static int ITEM_2_LINES = 2;

    public HistoryItemRecyclerViewAdapter(List<FileModel> items, HistoryActivity.OnHistoryInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * This stores the given list reference and rebinds every row, which also re-reads each
     * bookmark state.
     */
    public void notifyArr(List<FileModel> list) {
        mValues = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM_3_LINES gets the two-line translation layout and holder.
        if (viewType == ITEM_3_LINES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history_item, parent, false);
            return new ConversationViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_history_item2, parent, false);
            return new TranslateViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The type check that chose the holder in getItemViewType also chooses the cast here. An
        // item matching neither type constant gets a holder but no binding or click handlers.
        final FileModel fileModel = mValues.get(position);
        if (fileModel != null) {
            if (fileModel.getType().equals(ConversationModel.TYPE())) {
                ConversationViewHolder holder = (ConversationViewHolder) viewHolder;

                holder.setupUI((ConversationModel) fileModel);
                // The handler closes over this bind's model, so the listener gets the item itself
                // rather than a position that could go stale.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Notify the listener that an item has been selected.
                            mListener.onHistoryInteraction(fileModel);
                        }
                    }
                });
                // The accessory area sends its own callback with the same model, apart from the
                // whole-row tap.
                holder.accessoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onHistoryAccessory(fileModel);
                    }
                });
            }

            if (fileModel.getType().equals(TranslateModel.TYPE())) {
                TranslateViewHolder holder = (TranslateViewHolder) viewHolder;

                holder.setupUI((TranslateModel) fileModel);
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            // Notify the listener that an item has been selected.
                            mListener.onHistoryInteraction(fileModel);
                        }
                    }
                });
                holder.accessoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onHistoryAccessory(fileModel);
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
     * Besides the translation row's views, this holds the language pair, sentence count, accessory
     * area and bookmark icon.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final TextView tvLanguage1;
        public final TextView tvLanguage2;
        public final TextView tvCount;
        public final RelativeLayout accessoryView;
        public final ImageView ivBookmark;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            tvTextToTranslate = mView.findViewById(R.id.text_to_translate);
            tvTranslateText = mView.findViewById(R.id.translate_text);
            tvLanguage1 = mView.findViewById(R.id.language1);
            tvLanguage2 = mView.findViewById(R.id.language2);
            tvCount = itemView.findViewById(R.id.tvCount);
            accessoryView = itemView.findViewById(R.id.accessoryView);
            ivBookmark = itemView.findViewById(R.id.ivBookmark);
        }

        public void setupUI(ConversationModel conversationModel) {
            // The row is filled only when the conversation has sentences; otherwise the views keep
            // what they showed before. The first sentence gives the preview, and the count shows
            // the total; for example, 2 sentences show "2".
            if (conversationModel != null && conversationModel.getSentences().size() > 0) {
                TranslateModel translateModel = conversationModel.getSentences().get(0);
                tvTextToTranslate.setText(translateModel.getOriginalText().getText());
                tvTranslateText.setText(translateModel.getDestinationText().getText());
                tvCount.setText(conversationModel.getSentences().size() + "");

                // Get languge for languageCode
                tvLanguage1.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(conversationModel.getLang1()));
                tvLanguage2.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(conversationModel.getLang2()));

                // The favorite state is asked of dbManager on every bind, so a rebind after
                // notifyArr or notifyDataSetChanged reflects the current saved state.
                if (AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(conversationModel)) {
                    ivBookmark.setImageResource(R.drawable.ic_save_fill);
                } else {
                    ivBookmark.setImageResource(R.drawable.ic_save);
                }
            }
        }
    }
    public class TranslateViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final RelativeLayout accessoryView;
        public final ImageView ivBookmark;

        public TranslateViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            tvTextToTranslate = mView.findViewById(R.id.text_to_translate);
            tvTranslateText = mView.findViewById(R.id.translate_text);
            accessoryView = itemView.findViewById(R.id.accessoryView);
            ivBookmark = itemView.findViewById(R.id.ivBookmark);
        }

        /**
         * The row is filled only for a non-null model, and there is no language or count row for
         * single translations.
         */
        public void setupUI(TranslateModel translateModel) {
            if (translateModel != null) {
                tvTextToTranslate.setText(translateModel.getOriginalText().getText());
                tvTranslateText.setText(translateModel.getDestinationText().getText());

                // As with conversations, the bookmark icon is re-queried on each bind, showing
                // ic_save_fill when saved and ic_save otherwise.
                if (AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(translateModel)) {
                    ivBookmark.setImageResource(R.drawable.ic_save_fill);
                } else {
                    ivBookmark.setImageResource(R.drawable.ic_save);
                }
            }
        }
    }
}
