/*
 * Shows the concise section of the dictionary screen. In onCreate the fragment takes the
 * ConciseModel from the DictionaryLoader singleton, and onCreateView inflates the container and
 * binds conciseWrapper. onViewCreated then builds one view per section (summary, bilingual
 * sentences, sample sentences, phrases, web definitions, Wikipedia, etymology), each filled by its
 * own loadData and appended only when that returns true. The model must therefore be loaded before
 * the fragment is created, and the on-screen order is the order of the blocks in onViewCreated.
 * The Collins helpers at the end build a separate entry card from a CollinsEntriesModel.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.annotations.Nullable;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.collins.CollinsEntriesModel;
import com.welvebex.cameratranslate.api.models.collins.CollinsTranEntryModel;
import com.welvebex.cameratranslate.api.models.collins.EngsentModel;
import com.welvebex.cameratranslate.api.models.collins.TranEntryModel;
import com.welvebex.cameratranslate.api.models.concise.ConciseModel;
import com.welvebex.cameratranslate.screens.dictionary.fragments.collins.CollinsView;
import com.welvebex.cameratranslate.screens.dictionary.fragments.collins.EntryView;
import com.welvebex.cameratranslate.screens.dictionary.fragments.collins.ExamView;
import com.welvebex.cameratranslate.screens.dictionary.fragments.concise.bilingualSentences.BilingualSentencesView;
import com.welvebex.cameratranslate.screens.dictionary.fragments.concise.samplesentences.SampleSentencesView;
import com.welvebex.cameratranslate.screens.dictionary.loader.DictionaryLoader;
import com.welvebex.cameratranslate.utils.ConvertUtils;
import com.welvebex.cameratranslate.utils.DictionaryUtil;

public class ConciseFragment extends Fragment {


    private ConciseModel mConciseModel;
    private LinearLayout conciseWrapper;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the model once. If the loader has no dictionary model yet, mConciseModel stays
        // null and onViewCreated shows nothing. A dictionary loaded later is not picked up by this
        // instance.
        if (DictionaryLoader.getInstance().getDictionaryModel() != null) {
            mConciseModel = DictionaryLoader.getInstance().getDictionaryModel().conciseModel;
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to viewGroup
        // itself. conciseWrapper must be bound here because onViewCreated appends every section to
        // it.
        View view = layoutInflater.inflate(R.layout.fragment_concise, viewGroup, false);
        conciseWrapper = view.findViewById(R.id.conciseWrapper);
        return view;

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no model the container is left empty rather than showing blank sections.
        if (mConciseModel == null) {
            return;
        }


        mConciseModel.getSampleSentencesModel();


        // The summary block comes first and is the only one added with a zero top margin. Every
        // later section gets 8 dp above it, so the panels are separated. ConciseEhView.loadData
        // returns true for any non-null model, so this block is always added once execution
        // reaches this point.
        ConciseEhView conciseEhView = new ConciseEhView(getContext());
        if (conciseEhView.loadData(mConciseModel)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            // All sections share 16 dp padding on each side, converted to pixels for the current
            // screen density by ConvertUtils.dpToPx.
            conciseEhView.setPadding(ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16));
            conciseWrapper.addView(conciseEhView, params);
        }


        //Bilingual sentences:
        BilingualSentencesView bilingualSentencesView = new BilingualSentencesView(getContext());
        // Each section below repeats the same pattern. It builds the view and lets loadData decide
        // from its slice of the model whether there is anything to show. Only then is the view
        // attached, with width MATCH_PARENT, height WRAP_CONTENT and an 8 dp top margin. To add a
        // section, copy one block and place it where it should appear.
        if (bilingualSentencesView.loadData(mConciseModel.getBilingualSentencesModel())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ConvertUtils.dpToPx(8), 0, 0);
            bilingualSentencesView.setPadding(ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16));
            conciseWrapper.addView(bilingualSentencesView, params);
        }


        //Sample sentences:
        SampleSentencesView sampleSentencesView = new SampleSentencesView(getContext());
        if (sampleSentencesView.loadData(mConciseModel.getSampleSentencesModel())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ConvertUtils.dpToPx(8), 0, 0);
            sampleSentencesView.setPadding(ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16));
            conciseWrapper.addView(sampleSentencesView, params);
        }


        //Phrases:
        PhrasesView phrasesView = new PhrasesView(getContext());
        if (phrasesView.loadData(mConciseModel.getPhrases())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ConvertUtils.dpToPx(8), 0, 0);
            phrasesView.setPadding(ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16));
            conciseWrapper.addView(phrasesView, params);
        }


        //Web Definitions:
        WebDefinitionView webDefinitionViewView = new WebDefinitionView(getContext());
        if (webDefinitionViewView.loadData(mConciseModel.getWebDefition())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ConvertUtils.dpToPx(8), 0, 0);
            webDefinitionViewView.setPadding(ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16));
            conciseWrapper.addView(webDefinitionViewView, params);
        }

        //Wiki:
        WikiView wikiViewView = new WikiView(getContext());
        if (wikiViewView.loadData(mConciseModel.getWikipedia())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ConvertUtils.dpToPx(8), 0, 0);
            wikiViewView.setPadding(ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16));
            conciseWrapper.addView(wikiViewView, params);
        }

        //Etym:
        EtymologyView etymologyView = new EtymologyView(getContext());
        // Etymology is appended last, so it sits at the bottom of the list of sections.
        if (etymologyView.loadData(mConciseModel.getEtymology())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ConvertUtils.dpToPx(8), 0, 0);
            etymologyView.setPadding(ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16), ConvertUtils.dpToPx(16));
            conciseWrapper.addView(etymologyView, params);
        }

    }


    /**
     * Builds one Collins entry card: an optional super headword, the headword, the phonetic in
     * slashes and one EntryView per sense, numbered from 1 by createEntryView.
     */
    private CollinsView createCollinsView(CollinsEntriesModel collinsEntriesModel) {
        CollinsView collinsView = new CollinsView(getContext());

        //super head word:
        if (collinsEntriesModel.getSuperheadword() != null) {
            // The super headword row is hidden with GONE when absent, so it takes no space in the
            // card.
            collinsView.getSuperHeadWord().setVisibility(View.VISIBLE);
            collinsView.getSuperHeadWord().setText(collinsEntriesModel.getSuperheadword());
        } else {
            collinsView.getSuperHeadWord().setVisibility(View.GONE);

        }

        //head word:
        collinsView.getHeadWord().setText(collinsEntriesModel.getHeadword());
        // For example, a phonetic of kæt is shown as /kæt/.
        collinsView.getPhonetic().setText(String.format("/%s/", collinsEntriesModel.getPhonetic()));

        // Entries are added in list order, and the list index i becomes the number shown on each
        // EntryView.
        if (collinsEntriesModel.getEntries() != null && collinsEntriesModel.getEntries().getEntryList().size() > 0) {
            for (int i = 0; i < collinsEntriesModel.getEntries().getEntryList().size(); i++) {
                //entries:
                EntryView entryView = createEntryView(collinsEntriesModel.getEntries().getEntryList().get(i), i);
                collinsView.getEntryWrapper().addView(entryView);
            }
        }


        return collinsView;
    }

    /**
     * Only the first translation of tranEntryModel is shown. With an empty list, an EntryView with
     * no content is returned. For example, index 0 shows "1".
     */
    private EntryView createEntryView(TranEntryModel tranEntryModel, int index) {
        EntryView entryView = new EntryView(getContext());
        if (tranEntryModel.getCollinsTranEntryModelList().size() > 0) {
            CollinsTranEntryModel collinsTranEntryModel = tranEntryModel.getCollinsTranEntryModelList().get(0);
            entryView.getOrder().setText(String.valueOf(index + 1));
            // The part of speech is wrapped in a gray em tag and followed by two non-breaking
            // spaces and the translation. The translation is first normalised by
            // DictionaryUtil.convertToStandardHtml, and Html.fromHtml turns the result into styled
            // text. For example, pos n and translation cat produce an italic n, a gap, then cat.
            entryView.getPosTran().setText(Html.fromHtml(String.format("<em style='color:gray'>%s</em>&nbsp;&nbsp;%s", collinsTranEntryModel.getPosEntryModel().getPos(),
                    DictionaryUtil.convertToStandardHtml(collinsTranEntryModel.getTran()))));

            // Each example sentence gets its own ExamView, in order. A missing or empty sentence
            // list leaves the example area empty.
            if (collinsTranEntryModel.getExamSents() != null && collinsTranEntryModel.getExamSents().getSent() != null &&
                    collinsTranEntryModel.getExamSents().getSent().size() > 0) {
                for (EngsentModel engsent : collinsTranEntryModel.getExamSents().getSent()) {
                    entryView.getExamWrapper().addView(createExamView(engsent.getEngsent()));
                }
            }
        }


        return entryView;
    }

    /**
     * Wraps one English example sentence in a fresh ExamView.
     */
    private ExamView createExamView(String text) {
        ExamView examView = new ExamView(getContext());
        examView.getText().setText(text);
        return examView;
    }


}
