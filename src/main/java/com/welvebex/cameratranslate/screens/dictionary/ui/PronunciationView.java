/*
 * A compound row that shows a word, its US phonetic text and a speaker icon. init inflates the
 * layout and hides the optional parts. setUp fills the word from the model's concise-eh part and
 * shows the US row only when a phonetic is present. Tapping a speaker icon toggles the shared
 * TSTextToSpeech engine: it stops any current speech, or else speaks the stored word in English.
 * The icon swaps between play and stop glyphs as the engine reports start and stop.
 */
package com.welvebex.cameratranslate.screens.dictionary.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.concise.ConciseEhModel;
import com.welvebex.cameratranslate.api.models.concise.ConciseModel;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;

public class PronunciationView extends LinearLayout {

    private TextView text1;
    private TextView word;
    private TextView text2;
    public ImageView image1;
    public ImageView image2;

    /**
     * setUp assigns this, and both click handlers read its return phrase. image1 is made visible
     * only by setUp with a usable model, so a tap on image1 finds this already set.
     */
    public ConciseEhModel conciseEhModel;

    /**
     * Each constructor ends in init, so the child views exist and start hidden however the view is
     * created.
     */
    public PronunciationView(Context context) {
        super(context);
        init();
    }

    public PronunciationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PronunciationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // The layout is attached to this LinearLayout, so the findViewById calls below search the
        // newly inflated children.
        inflate(getContext(), R.layout.layout_pronunciation_view, this);

        word = findViewById(R.id.word);
        text1 = findViewById(R.id.text1);
        image1 = findViewById(R.id.image1);
        text2 = findViewById(R.id.text2);
        image2 = findViewById(R.id.image2);

        // The icons and phonetic texts start hidden, and setUp reveals the US pair only when a
        // phonetic exists.
        image1.setVisibility(GONE);
        image2.setVisibility(GONE);

        text1.setVisibility(GONE);
        text2.setVisibility(GONE);

        image1.setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // The check asks the engine returned by getInstance, not this view. A tap while
                // anything is speaking therefore just stops the speech and resets this icon,
                // without starting new speech.
                if (TSTextToSpeech.getInstance().isSpeaking()) {
                    TSTextToSpeech.getInstance().stopSpeak();
                    image1.setImageResource(R.drawable.ic_volume_out);
                } else {
                    // The language code is "en". The listener swaps to the stop glyph when speech
                    // starts and back to the volume glyph when it stops, including after
                    // stopSpeak.
                    TSTextToSpeech.getInstance().speak(conciseEhModel.getReturnphrase(), "en", new TSTextToSpeech.TextToSpeechListener() {
                        @Override
                        public void onStart() {
                            image1.setImageResource(R.drawable.ic_volume_stop_out);
                        }

                        @Override
                        public void onStop() {
                            image1.setImageResource(R.drawable.ic_volume_out);
                        }
                    });
                }
            }
        });
        image2.setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // This mirrors image1's handler and speaks the same return phrase, but it updates
                // image2's glyph.
                if (TSTextToSpeech.getInstance().isSpeaking()) {
                    TSTextToSpeech.getInstance().stopSpeak();
                    image2.setImageResource(R.drawable.ic_volume_out);
                } else {
                    TSTextToSpeech.getInstance().speak(conciseEhModel.getReturnphrase(), "en", new TSTextToSpeech.TextToSpeechListener() {
                        @Override
                        public void onStart() {
                            image2.setImageResource(R.drawable.ic_volume_stop_out);
                        }

                        @Override
                        public void onStop() {
                            image2.setImageResource(R.drawable.ic_volume_out);
                        }
                    });
                }
            }
        });
    }

    /**
     * If the model or its concise-eh part is null, only the optional views are hidden. The word
     * text and the stored conciseEhModel keep their previous values.
     */
    public void setUp(ConciseModel model) {
        if (model != null && model.getConciseEh() != null) {
            ConciseEhModel conciseEhModel = model.getConciseEh();
            this.conciseEhModel = conciseEhModel;

            word.setText(conciseEhModel.getReturnphrase());
            // A null usphone hides the US pair. For example, usphone "abc" sets the text to "US
            // /abc/", with two spaces after US.
            if (conciseEhModel.getUsphone() == null) {
                text1.setVisibility(GONE);
                image1.setVisibility(GONE);
            } else {
                text1.setVisibility(VISIBLE);
                image1.setVisibility(VISIBLE);
                text1.setText("US  " + "/" + conciseEhModel.getUsphone() + "/");
            }

        } else {
            image1.setVisibility(GONE);
            image2.setVisibility(GONE);

            text1.setVisibility(GONE);
            text2.setVisibility(GONE);
        }
    }
}
