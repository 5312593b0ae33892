/*
 * Renders the Collins dictionary page from views built in code. onCreate takes the Collins model
 * from the DictionaryLoader singleton, and onCreateView inflates the layout and keeps its wrapper.
 * onViewCreated then adds one CollinsView per entry, which relies on the framework calling these
 * methods in that order. Each CollinsView holds star icons and numbered EntryView rows, and each
 * row holds ExamView sentences.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.collins;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.annotations.Nullable;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.collins.CollinsEntriesModel;
import com.welvebex.cameratranslate.api.models.collins.CollinsModel;
import com.welvebex.cameratranslate.api.models.collins.CollinsTranEntryModel;
import com.welvebex.cameratranslate.api.models.collins.EngsentModel;
import com.welvebex.cameratranslate.api.models.collins.TranEntryModel;
import com.welvebex.cameratranslate.screens.dictionary.loader.DictionaryLoader;
import com.welvebex.cameratranslate.utils.DictionaryUtil;

public class CollinsFragment extends Fragment {
    /**
     * Stays null when the loader has no dictionary model, and then onViewCreated adds nothing and
     * the page stays empty.
     */
    private CollinsModel mCollinsModel;
    /**
     * Every CollinsView is appended here; it is assigned in onCreateView, so it is ready by the
     * time onViewCreated runs.
     */
    private LinearLayout collinsWrapper;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor; this
     * fragment reads its data from the loader instead of from arguments.
     */
    public CollinsFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DictionaryLoader.getInstance().getDictionaryModel() != null){
            mCollinsModel = DictionaryLoader.getInstance().getDictionaryModel().collinsModel;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collins, container, false);
        collinsWrapper = v.findViewById(R.id.collinsWrapper);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mCollinsModel != null){
            for (CollinsEntriesModel entriesModel : mCollinsModel.getCollinsEntriesModelList()) {
                collinsWrapper.addView(createCollinsView(entriesModel));
            }
        }
    }

    private CollinsView createCollinsView(CollinsEntriesModel entriesModel) {
        CollinsView collinsView = new CollinsView(getContext());
        // The super headword row is hidden, not left blank, so an absent value takes no space.
        if (entriesModel.getSuperheadword() != null) {
            collinsView.getSuperHeadWord().setVisibility(View.VISIBLE);
            collinsView.getSuperHeadWord().setText(entriesModel.getSuperheadword());
        } else {
            collinsView.getSuperHeadWord().setVisibility(View.GONE);
        }

        collinsView.getHeadWord().setText(entriesModel.getHeadword());

        // Wraps the phonetic in slashes, e.g. "fɪʃ" becomes "/fɪʃ/"; without one it stays empty.
        collinsView.getPhonetic().setText(entriesModel.getPhonetic() == null ? "" : String.format("/%s/", entriesModel.getPhonetic()));

        // The star count arrives as a numeric string: "3" adds three star icons, while a null or
        // empty value adds none.
        if (entriesModel.getStar() != null && !entriesModel.getStar().isEmpty()) {
            int star = Integer.parseInt(entriesModel.getStar());
            for (int i = 0; i < star; i++) {
                collinsView.getStarWrapper().addView(createStarView());
            }
        }

        // Only rows that createEntryView builds are added, but the number passed is the position
        // in the full list, so skipped entries leave gaps. For example, if the first entry has no
        // translation, the first row shown is numbered 2.
        if (entriesModel.getEntries() != null && entriesModel.getEntries().getEntryList().size() > 0) {
            for (int i = 0; i < entriesModel.getEntries().getEntryList().size(); i++) {
                EntryView entryView = createEntryView(entriesModel.getEntries().getEntryList().get(i), i);
                if (entryView != null) {
                    collinsView.getEntryWrapper().addView(entryView);
                }
            }
        }

        return collinsView;
    }

    private EntryView createEntryView(TranEntryModel tranEntryModel, int index) {
        // Only the first translation entry of each item is used. An item with none, or whose first
        // one has a null or empty translation, yields null, and the caller leaves it out.
        if (tranEntryModel.getCollinsTranEntryModelList().size() > 0) {
            CollinsTranEntryModel collinsTranEntryModel = tranEntryModel.getCollinsTranEntryModelList().get(0);
            // Defaults to empty so the format below still works without a part-of-speech entry;
            // the translation then follows the two non-breaking spaces.
            String pos = "";
            if (collinsTranEntryModel.getPosEntryModel() != null) {
                pos = collinsTranEntryModel.getPosEntryModel().getPos();
            }

            if (collinsTranEntryModel.getTran() != null && !collinsTranEntryModel.getTran().isEmpty()) {
                EntryView entryView = new EntryView(getContext());
                entryView.getOrder().setText(String.valueOf(index + 1));
                // Shows the part of speech in grey italics, then two non-breaking spaces, then the
                // translation as converted by DictionaryUtil, and parses the whole string as HTML
                // so the tags render as styling.
                entryView.getPosTran().setText(
                        Html.fromHtml(String.format("<i><font color='#A5A5A5'>%s</font></i>&nbsp;&nbsp;%s", pos, DictionaryUtil.convertToStandardHtml(collinsTranEntryModel.getTran()))
                        )
                );

                // Each example sentence becomes its own ExamView, in list order; with no examples
                // the row shows only its number and translation.
                if (collinsTranEntryModel.getExamSents() != null
                        && collinsTranEntryModel.getExamSents().getSent() != null
                        && collinsTranEntryModel.getExamSents().getSent().size() > 0) {
                    for (EngsentModel engsentModel : collinsTranEntryModel.getExamSents().getSent()) {
                        entryView.getExamWrapper().addView(createExamView(engsentModel.getEngsent()));
                    }
                }

                return entryView;
            }
        }

        return null;
    }

    private ExamView createExamView(String text) {
        ExamView examView = new ExamView(getContext());
        examView.getText().setText(text);

        return examView;
    }

    /**
     * Builds one star with the star drawable as its background, sized to its content, spaced by
     * the space_4dp dimension and centred vertically in the star row.
     */
    private ImageView createStarView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_star));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.space_4dp);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }
}
