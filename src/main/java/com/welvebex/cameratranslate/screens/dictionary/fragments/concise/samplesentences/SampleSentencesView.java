/*
 * Builds the "Sample Sentences" section in code, in the same shape as the bilingual list. loadData
 * adds a bold header and one row per entry: the row number, the foreign text over the smaller
 * source text, and a speaker icon. Tapping the icon URL-decodes the entry's speech text as UTF-8
 * and reads it in "en" through TSTextToSpeech. The method returns false when there are no entries,
 * and each successful call appends to what is already shown.
 */
package com.welvebex.cameratranslate.screens.dictionary.fragments.concise.samplesentences;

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
import com.welvebex.cameratranslate.api.models.concise.SampleSentencesModel;
import com.welvebex.cameratranslate.api.models.concise.SentConciseModel;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.utils.ConvertUtils;
import com.welvebex.cameratranslate.utils.DictionaryUtil;

import java.net.URLDecoder;

public class SampleSentencesView extends LinearLayout {
    @SuppressLint("WrongConstant")
    public SampleSentencesView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);


    }

    @SuppressLint("WrongConstant")
    public boolean loadData(SampleSentencesModel model) {
        // The background is set before the empty check, so it turns white even when the method
        // returns false with no rows.
        setBackgroundColor(getResources().getColor(R.color.white));
        // A null model, a null list or an empty list returns false before any header or row is
        // added.
        if (model == null || model.getSentConciseModel() == null || model.getSentConciseModel().size() == 0) {
            return false;
        }

        TextView textView = new TextView(getContext());
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setText("Sample Sentences");
        LayoutParams layoutParams9 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams9);

        addView(textView);

        // One row per entry in list order; its label is i + 1, so entry 0 is shown as "1".
        for (int i = 0; i < model.getSentConciseModel().size(); i++) {

            SentConciseModel sentConciseModel = model.getSentConciseModel().get(i);

            LinearLayout itemWrapper = new LinearLayout(getContext());
            itemWrapper.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Top padding separates rows; the foreign text also gets bottom padding to space it
            // from the source text below.
            itemWrapper.setPadding(0, ConvertUtils.pxToDp(80), 0, 0);
            itemWrapper.setLayoutParams(layoutParams1);
            // With a sum of 100, the zero-width children weighted 8, 87 and 5 take 8%, 87% and 5%
            // of the row width.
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

            TextView pron = new TextView(getContext());
            // Html.fromHtml with a flags argument needs API 24 (N), so older devices use the
            // single-argument overload. Both paths normalise the text with convertToStandardHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pron.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentConciseModel.getForeign()), Html.FROM_HTML_MODE_COMPACT));
            } else {
                pron.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentConciseModel.getForeign())));
            }
            LayoutParams layoutParams21 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            pron.setLayoutParams(layoutParams21);

            pron.setPadding(0, 0, 0, ConvertUtils.pxToDp(20));
            infoWrapper.addView(pron);

            // The source text sits under the foreign text at 11sp in the secondary colour.
            TextView definition = new TextView(getContext());
            definition.setTextColor(getResources().getColor(R.color.textColorSecondary));
            definition.setTextSize(11);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                definition.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentConciseModel.getSource()), Html.FROM_HTML_MODE_COMPACT));
            } else {
                definition.setText(Html.fromHtml(DictionaryUtil.convertToStandardHtml(sentConciseModel.getSource())));
            }
            LayoutParams layoutParams31 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            definition.setLayoutParams(layoutParams31);

            infoWrapper.addView(definition);

            ImageView imgSpeech = new ImageView(getContext());
            imgSpeech.setImageResource(R.drawable.ic_volume);

            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight= 5;
            imgSpeech.setLayoutParams(layoutParams);
            itemWrapper.addView(imgSpeech);
            // The listener captures this pass's sentConciseModel, so each icon speaks its own
            // entry.
            imgSpeech.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    try {
                        // The speech text is URL-decoded as UTF-8 before speaking; a decode error
                        // or a speech error is caught and ignored below, and the tap then does
                        // nothing.
                        TSTextToSpeech.getInstance().speak(URLDecoder.decode(sentConciseModel.getSpeech(),"UTF-8"), "en", new TSTextToSpeech.TextToSpeechListener() {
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

            // The finished row is attached after all its children, keeping the rows in list order.
            addView(itemWrapper);


        }

        // Reached only after the header and at least one row were added.
        return true;
    }


}
