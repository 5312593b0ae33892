/*
 * Shows the WordNet part of a dictionary lookup as nested views. onCreate copies the WordNet model
 * from the shared DictionaryLoader, onCreateView inflates the layout and finds the wrapper, and
 * onViewCreated fills it. Because the framework calls these three in that order, the model is read
 * before any view is built. Each part-of-speech group becomes a WordNetView holding numbered
 * TranViews, and each TranView holds ExamViews for its examples followed by one SimilarView. With
 * no dictionary model, the wrapper stays empty.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.wordnet;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.annotations.Nullable;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.wordnet.TrItemWordNetModel;
import com.welvebex.cameratranslate.api.models.wordnet.TrWordNetModel;
import com.welvebex.cameratranslate.api.models.wordnet.WordNetModel;
import com.welvebex.cameratranslate.screens.dictionary.loader.DictionaryLoader;
import com.welvebex.cameratranslate.utils.DictionaryUtil;

public class WordNetFragment extends Fragment {

    private LinearLayout wordNetWrapper;

    private WordNetModel mWordNetModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mWordNetModel is left null when DictionaryLoader has no dictionary model, which makes
        // onViewCreated skip building anything.
        if (DictionaryLoader.getInstance().getDictionaryModel() != null) {
            mWordNetModel = DictionaryLoader.getInstance().getDictionaryModel().wordNetModel;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_word_net, container, false);

        this.wordNetWrapper = view.findViewById(R.id.wordNetWrapper);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each group is added in list order, so the wrapper mirrors the order of the model's list.
        if (mWordNetModel != null) {
            for (TrItemWordNetModel trsWordNetModel : mWordNetModel.getTrsWordNet().getListTrWordNetModel()) {
                wordNetWrapper.addView(createWordNetView(trsWordNetModel));
            }
        }
    }

    private WordNetView createWordNetView(TrItemWordNetModel trsWordNetModel) {
        WordNetView wordNetView = new WordNetView(getContext());

        // The group's part-of-speech label goes on top of its entries.
        wordNetView.getPos().setText(trsWordNetModel.getPos());

        // A null or empty sense list gives a WordNetView with only its label.
        if (trsWordNetModel.getListTrWordNetModel() != null && trsWordNetModel.getListTrWordNetModel().size() > 0) {
            for (int i = 0; i < trsWordNetModel.getListTrWordNetModel().size(); i++) {
                wordNetView.getEntryWrapper().addView(createEntryView(trsWordNetModel.getListTrWordNetModel().get(i), i));
            }
        }

        return wordNetView;
    }

    /**
     * orderNo is the 0-based index from the loop, so the first sense is labelled "1".
     */
    private TranView createEntryView(TrWordNetModel wordNetModel, int orderNo) {
        TranView tranView = new TranView(getContext());

        tranView.getOrder().setText(String.valueOf(orderNo + 1));
        tranView.getPosTran().setText(DictionaryUtil.convertToStandardHtml(wordNetModel.getTrans()));

        if (wordNetModel.getExamples() != null && wordNetModel.getExamples().size() > 0) {
            for (int i = 0; i < wordNetModel.getExamples().size(); i++) {
                tranView.getExamWrapper().addView(createExamView(wordNetModel.getExamples().get(i)));
            }
        }

        // The synonym view is always appended after the examples, even with no synonyms, and then
        // shows empty text.
        tranView.getExamWrapper().addView(createSimilarView(wordNetModel));

        return tranView;
    }

    private ExamView createExamView(String example) {
        ExamView examView = new ExamView(getContext());

        examView.getText().setText(example);

        return examView;
    }

    private SimilarView createSimilarView(TrWordNetModel wordNetModel) {
        SimilarView similarView = new SimilarView(getContext());
        // A null or empty synonym list leaves the line blank.
        if (wordNetModel.getSimilarWords()==null || wordNetModel.getSimilarWords().size()==0) {
            similarView.getText().setText("");
        } else {
            String similarwordtest="";
            // Each word is wrapped in italics and joined by " / ", with no separator after the
            // last. For ["big", "large"] this gives "<i>big</i> / <i>large</i>", which is then
            // shown as "Synonyms:" followed by the two words in italics.
            for (int i = 0; i < wordNetModel.getSimilarWords().size(); i++) {
                if (i==wordNetModel.getSimilarWords().size()-1) {
                    similarwordtest = similarwordtest+"<i>"+wordNetModel.getSimilarWords().get(i)+"</i>";
                } else {
                    similarwordtest = similarwordtest+"<i>"+wordNetModel.getSimilarWords().get(i)+"</i>"+" / ";
                }
            }
            // The &nbsp; entities keep two spaces after the label, which plain spaces would
            // collapse to one in HTML.
            similarView.getText().setText(Html.fromHtml(String.format("%s&nbsp;&nbsp;%s","Synonyms:",DictionaryUtil.convertToStandardHtml(similarwordtest))));
        }


        return similarView;
    }
}
