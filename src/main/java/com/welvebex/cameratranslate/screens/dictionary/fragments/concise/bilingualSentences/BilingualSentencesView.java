/*
 * Builds the "Bilingual Sentences" section entirely in code. loadData adds a bold header and then
 * one horizontal row per sentence pair, and returns false without changing anything when there are
 * no pairs. Each row holds three columns: its number, the tagged sentence with its translation
 * below it, and a speaker icon that reads the pair's speech text aloud through TSTextToSpeech.
 * Nothing removes earlier children, so each successful call appends another header and another set
 * of rows.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise.bilingualSentences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.BilingualSentencesModel;
import com.welvebex.cameratranslate.api.models.concise.SentencePairModel;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.utils.ConvertUtils;
import com.welvebex.cameratranslate.utils.DictionaryUtil;

public class BilingualSentencesView extends LinearLayout {

    /**
     * The vertical orientation stacks the header and every row from top to bottom.
     */
    @SuppressLint("WrongConstant")
    public BilingualSentencesView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);


    }

    @SuppressLint("WrongConstant")
    public boolean loadData(BilingualSentencesModel model) {
        // A null model, a null list or an empty list returns false before the background is set or
        // any child is added, so the view stays blank.
        if (model == null || model.getSentencepair() == null || model.getSentencepair().size() == 0) {
            return false;
        }

        setBackgroundColor(getResources().getColor(R.color.white));

        TextView textView = new TextView(getContext());
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setText("Bilingual Sentences");

        LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutparams);

        addView(textView);


        // The index i counts from 0, while the label shows i + 1, so the first pair is numbered
        // "1".
        for (int i = 0; i < model.getSentencepair().size(); i++) {
            SentencePairModel sentencePairModel = model.getSentencepair().get(i);
            LinearLayout itemWrapper = new LinearLayout(getContext());
            itemWrapper.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Top padding sets each row apart from the one above it; the bottom padding on the
            // tagged sentence does the same inside the row.
            itemWrapper.setPadding(0, ConvertUtils.pxToDp(80), 0, 0);
            itemWrapper.setLayoutParams(layoutParams1);
            // The row's children have width 0 and weights 8, 87 and 5, which add up to this sum of
            // 100. The number column therefore gets 8% of the width, the text column 87% and the
            // icon 5%.
            itemWrapper.setWeightSum(100);

            TextView order = new TextView(getContext());
            order.setTextColor(getResources().getColor(R.color.textColorSecondary));
            order.setText(String.valueOf(i + 1));
            LayoutParams layoutParams2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams2.weight = 8;
            order.setLayoutParams(layoutParams2);

            itemWrapper.addView(order);

            LinearLayout infoWrapper = new LinearLayout(getContext());
            infoWrapper.setOrientation(LinearLayout.VERTICAL);
            LayoutParams layoutParams3 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams3.weight = 87;
            infoWrapper.setLayoutParams(layoutParams3);

            itemWrapper.addView(infoWrapper);

            TextView anh_taged = new TextView(getContext());
            // The two-argument Html.fromHtml exists only from API 24 (N), and older devices use
            // the one-argument form. Both branches first pass the text through
            // convertToStandardHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                anh_taged.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentencePairModel.getTagedsentence()), Html.FROM_HTML_MODE_COMPACT));
            } else {
                anh_taged.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentencePairModel.getTagedsentence())));
            }
            LayoutParams layoutParams31 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            anh_taged.setLayoutParams(layoutParams31);
            anh_taged.setPadding(0, 0, 0, ConvertUtils.pxToDp(20));
            infoWrapper.addView(anh_taged);

            // The translation sits under the tagged sentence, drawn smaller at 11sp and in the
            // secondary colour.
            TextView anh_def = new TextView(getContext());
            anh_def.setTextColor(getResources().getColor(R.color.textColorSecondary));
            anh_def.setTextSize(11);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                anh_def.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentencePairModel.getTranslation()), Html.FROM_HTML_MODE_COMPACT));
            } else {
                anh_def.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentencePairModel.getTranslation())));
            }
            LayoutParams layoutParams32 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            anh_def.setLayoutParams(layoutParams32);

            infoWrapper.addView(anh_def);

            ImageView imgSpeech = new ImageView(getContext());
            imgSpeech.setImageResource(R.drawable.ic_volume);

            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight= 5;
            imgSpeech.setLayoutParams(layoutParams);
            itemWrapper.addView(imgSpeech);
            // Each listener captures the sentencePairModel of its own loop pass, so every icon
            // speaks its own row's text in "en". The start and stop callbacks do nothing, and any
            // exception from speak is caught and ignored, so a failed tap shows nothing.
            imgSpeech.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    try {
                        TSTextToSpeech.getInstance().speak(sentencePairModel.getSpeechtext(), "en", new TSTextToSpeech.TextToSpeechListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });

            // The row is attached only after all its columns are added, so it appears below the
            // header and any earlier rows.
            addView(itemWrapper);
        }

        // True means the header and at least one row were added.
        return true;
    }


}
