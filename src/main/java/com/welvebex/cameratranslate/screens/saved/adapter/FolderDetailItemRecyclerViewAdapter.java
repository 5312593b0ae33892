/*
 * Shows the saved items of one folder in a RecyclerView, using two row layouts. Conversations get
 * a row with a preview sentence, both languages and a sentence count; other items get a row with
 * the original and translated text. getItemViewType picks the layout from FileModel.getType(),
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts to that holder and
 * binds it. A tap on either kind of row passes the FileModel to
 * FolderDetailFragment.OnItemInteractionListener. The adapter works on its own copy of the items,
 * which reloadData replaces.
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
import com.welvebex.cameratranslate.screens.saved.ui.FolderDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FolderDetailItemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private copy filled in the constructor, so later changes to the caller's list don't show
     * until reloadData.
     */
    private List<FileModel> mValues;
    public FolderDetailFragment.OnItemInteractionListener mListener;

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder. ITEM_3_LINES
     * (1) marks conversations and ITEM_2_LINES (2) marks every other item.
     */
    public static int ITEM_2_LINES =2;
    public static int ITEM_3_LINES =1;
    public FolderDetailItemRecyclerViewAdapter(List<FileModel> items, FolderDetailFragment.OnItemInteractionListener listener) {
        mValues = new ArrayList<>();
        mValues.clear();
        mValues.addAll(items);
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_3_LINES){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_saveditem, parent, false);
            return new ConversationViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_saveditem2, parent, false);
            return new TranslateViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FileModel fileModel = mValues.get(position);
        // A null entry leaves the row unbound and without a new click handler.
        if(fileModel != null){
            if(fileModel.getType().equals(ConversationModel.TYPE())) {
                // This cast holds only because getItemViewType gave conversation items the
                // ITEM_3_LINES type, which onCreateViewHolder turns into a ConversationViewHolder.
                final ConversationViewHolder conversationViewHolder = (ConversationViewHolder) holder;
                conversationViewHolder.setupUI((ConversationModel) fileModel);
                conversationViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onFolderDetailItemInteraction(fileModel);
                        }
                    }
                });
            }

            // An item whose type is neither conversation nor translation is given a
            // TranslateViewHolder, but neither branch binds it.
            if(fileModel.getType().equals(TranslateModel.TYPE())){
                final TranslateViewHolder translateViewHolder = (TranslateViewHolder)holder;
                translateViewHolder.setupUI((TranslateModel)fileModel);
                // The handler captures this binding's item, so a recycled row reports the item it
                // shows now.
                translateViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onFolderDetailItemInteraction(fileModel);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only conversations get the three-line layout; any other type string maps to
        // ITEM_2_LINES.
        if(mValues.get(position).getType().equals(ConversationModel.TYPE()))
            return ITEM_3_LINES;
        else
            return ITEM_2_LINES;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final TextView tvLanguage1;
        public final TextView tvLanguage2;
        public final TextView tvCount;
        public final View mView;

        public ConversationViewHolder(View view) {
            super(view);
            mView = view;
            tvTextToTranslate = view.findViewById(R.id.text_to_translate);
            tvTranslateText = view.findViewById(R.id.translate_text);

            tvLanguage1 = view.findViewById(R.id.language1);
            tvLanguage2 = view.findViewById(R.id.language2);

            tvCount = view.findViewById(R.id.tvCount);
        }

        public void setupUI(ConversationModel fileModel){
            // A conversation with no sentences leaves the row unbound. The preview uses the first
            // sentence.
            if(fileModel != null && fileModel.getSentences().size() > 0){
                TranslateModel translateModel = fileModel.getSentences().get(0);
                tvTextToTranslate.setText(translateModel.getOriginalText().getText());
                tvTranslateText.setText(translateModel.getDestinationText().getText());

                // The counter shows how many sentences the conversation holds, for example "3" for
                // three sentences.
                tvCount.setText(fileModel.getSentences().size() + "");

                // The conversation's two language values are turned into display text by the
                // shared LanguageUsageManager instance.
                tvLanguage1.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(fileModel.getLang1()));
                tvLanguage2.setText(LanguageUsageManager.getInstance(tvLanguage1.getContext()).getDisplayTextForLanguage(fileModel.getLang2()));
            }
        }
    }

    public class TranslateViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTextToTranslate;
        public final TextView tvTranslateText;
        public final View mView;

        public TranslateViewHolder(View view) {
            super(view);
            mView = view;
            tvTextToTranslate = view.findViewById(R.id.text_to_translate);
            tvTranslateText = view.findViewById(R.id.translate_text);
        }

        /**
         * Fills the two text views from the original and destination texts; a null model leaves
         * them unchanged.
         */
        public void setupUI(TranslateModel translateModel){
            if(translateModel != null){
                tvTextToTranslate.setText(translateModel.getOriginalText().getText());
                tvTranslateText.setText(translateModel.getDestinationText().getText());
            }
        }
    }

    /**
     * Replaces the adapter's copy with the given items and redraws every row.
     */
    public void reloadData(ArrayList<FileModel> listData) {
        mValues.clear();
        mValues.addAll(listData);
        notifyDataSetChanged();
    }

}
