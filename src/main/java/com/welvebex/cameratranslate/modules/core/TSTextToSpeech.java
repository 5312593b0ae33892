/*
 * Shared helper, used through one lazily created instance, that speaks text with the platform
 * TextToSpeech engine and turns speech into text with SpeechRecognizer. configWithApplication must
 * run first, because it creates both engines and installs callbacks. Those callbacks forward
 * events to whichever listener fields are set at that moment. speak and speechToText each replace
 * their listener before starting work, so only the latest caller hears later events. The
 * isListening flag, set and cleared by recognizer callbacks, lets speechToText act as a start/stop
 * toggle.
 */
package com.welvebex.cameratranslate.modules.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import com.welvebex.cameratranslate.AppPromotionApplication;

import java.util.ArrayList;
import java.util.Locale;

public class TSTextToSpeech {
    // Text To Speech
    private static TSTextToSpeech tsTextToSpeech;
    /**
     * Null until configWithApplication runs; speak and isSpeaking check for that.
     */
    private TextToSpeech textToSpeech;
    public TextToSpeechListener textToSpeechListener;
    private Locale currentLocale;
    // Translate
    private TranslateListener translateListener;
    // Speech Recognizer
    public SpeechRecognizerListener recognizerListener;
    public SpeechRecognizer speechRecognizer;
    /**
     * True from the ready or speech-begin callback until the end, error or results callback.
     * Callers can also read it directly, since it is public.
     */
    public boolean isListening = false;

    public static TSTextToSpeech getInstance() {
        if (tsTextToSpeech == null) {
            tsTextToSpeech = new TSTextToSpeech();
        }
        return tsTextToSpeech;
    }

    public void configWithApplication(Context context) {
        initComponent(context);
    }

    private void initText2Speech(final Context context) {
        // The engine is built on the application context, while the failure toast uses the context
        // passed in. A failed init only shows the toast and leaves the engine object in place.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS) {
                    Toast.makeText(context, "Cannot Init Text To Speech Engine", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (textToSpeechListener != null) {
                    textToSpeechListener.onStart();
                }
            }

            @Override
            public void onDone(String utteranceId) {
                // Completion and failure are both reported as onStop, so a listener needs no
                // separate error path.
                if (textToSpeechListener != null) {
                    textToSpeechListener.onStop();
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (textToSpeechListener != null) {
                    textToSpeechListener.onStop();
                }
            }
        });
    }

    public void iniSpeechReg(final Context context) {
        // onError calls this method again to rebuild the recognizer, so the field is replaced and
        // the same context is reused.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                isListening = true;
                if (recognizerListener != null) {
                    recognizerListener.onStart();
                }
            }

            @Override
            public void onBeginningOfSpeech() {
                isListening = true;
            }

            @Override
            public void onRmsChanged(float rmsdB) {}

            @Override
            public void onBufferReceived(byte[] buffer) {}

            @Override
            public void onEndOfSpeech() {
                isListening = false;
            }

            @Override
            public void onError(int error) {
                isListening = false;
                // Recreate the recognizer after any error other than missing permissions
                if (error != SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
                    speechRecognizer.destroy();
                    iniSpeechReg(context);
                }
                // Client errors are neither forwarded nor shown. For speech timeout and
                // recognizer-busy errors the listener is told, but no toast appears.
                if (error != SpeechRecognizer.ERROR_CLIENT) {
                    if (recognizerListener != null) {
                        recognizerListener.onFailed(error);
                    }
                    if (error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT) {
                        Toast.makeText(context, "NETWORK TIMEOUT ERROR", Toast.LENGTH_SHORT).show();
                    } else if (error == SpeechRecognizer.ERROR_NETWORK) {
                        Toast.makeText(context, "NETWORK ERROR", Toast.LENGTH_SHORT).show();
                    } else if (error == SpeechRecognizer.ERROR_SERVER) {
                        Toast.makeText(context, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    } else if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {

                    } else if (error == SpeechRecognizer.ERROR_NO_MATCH) {
                        Toast.makeText(context, "NO MATCH ERROR", Toast.LENGTH_SHORT).show();
                    } else if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {

                    } else {
                        Toast.makeText(context, "UNKNOWN ERROR", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onResults(Bundle results) {
                isListening = false;
                ArrayList<String> matches = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches == null || matches.isEmpty()) return;
                // Only the first match is forwarded. An absent or empty list ends the call with no
                // callback.
                if (TSTextToSpeech.getInstance().recognizerListener != null) {
                    TSTextToSpeech.getInstance().recognizerListener.onRecognizer(matches.get(0));
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {}

            @Override
            public void onEvent(int eventType, Bundle params) {}
        });
    }

    private void initComponent(Context context) {
        initText2Speech(context);
        iniSpeechReg(context);
    }

    // Text To Speech
    public boolean speak(String text, String languageCode, TextToSpeechListener textToSpeechListener) {
        if (text == null || text.isEmpty()) return false;
        // Current speech is stopped first, so QUEUE_ADD does not wait behind it, and the previous
        // listener hears of the stop before it is replaced.
        stopSpeak();
        this.textToSpeechListener = textToSpeechListener;
        // The new listener is stored even when the engine is missing and false is returned.
        if (textToSpeech == null) return false;
        if (!setLanguage(languageCode)) return false;
        // The utterance id is the text's hash, so equal texts share an id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        return true;
    }

    public void stopSpeak() {
        // onStop is sent only when something was actually speaking, so a call while idle does
        // nothing.
        if (textToSpeech == null || !textToSpeech.isSpeaking()) return;
        textToSpeech.stop();
        if (textToSpeechListener != null) {
            textToSpeechListener.onStop();
        }
    }

    public boolean isSpeaking() {
        if (textToSpeech == null) return false;
        return textToSpeech.isSpeaking();
    }

    public boolean isListening() {
        return isListening;
    }

    private boolean setLanguage(String languageCode) {
        // The engine is called only when the language changes, compared case-insensitively: with
        // the current locale en, a code of EN skips the call. After a fallback the locale is en,
        // so asking again for the same unsupported code, say xx, repeats the attempt and the
        // toast.
        if (currentLocale == null || !currentLocale.getLanguage().equalsIgnoreCase(languageCode)) {
            currentLocale = new Locale(languageCode);
            int result = textToSpeech.setLanguage(currentLocale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // Uses the application-wide context because this method receives none.
                Toast.makeText(AppPromotionApplication.application, "LANGUAGE NOT AVAILABLE, USE ENGLISH INSTEAD", Toast.LENGTH_SHORT).show();
                currentLocale = new Locale("en");
                textToSpeech.setLanguage(currentLocale);
            }
        }
        // Every path returns true, including the English fallback.
        return true;
    }

    // Speech Recognizer
    public void speechToText(String languageCode, SpeechRecognizerListener speechRecognizerListener) {
        try {
            // This acts as a toggle. While a session is active, a second call stops listening
            // instead of starting another, and the listener passed in is ignored.
            if (!isListening) {
                this.recognizerListener = speechRecognizerListener;
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // A null or empty code leaves EXTRA_LANGUAGE unset.
                if (languageCode != null && languageCode.length() > 0) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
                }
                speechRecognizer.startListening(intent);
            } else {
                if (speechRecognizer != null) {
                    speechRecognizer.stopListening();
                }
            }
        } catch (Exception e) {}
    }

    public interface TextToSpeechListener {
        void onStart();
        void onStop();
    }

    public interface TranslateListener {
        void onFailed(int code, String translateContent);
        void onTranslate(String from, String to, String fromLan, String toLan);
    }

    /**
     * onStart fires when the recognizer is ready, onRecognizer fires with the first match, and
     * onFailed fires with a SpeechRecognizer error code for any error except ERROR_CLIENT.
     */
    public interface SpeechRecognizerListener {
        void onStart();
        void onRecognizer(String text);
        void onFailed(int code);
    }
}
