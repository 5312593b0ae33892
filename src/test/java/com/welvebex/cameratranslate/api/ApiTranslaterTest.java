/*
 * Runs apiTranslater against a local server whose base URL goes into the "translate.host" system
 * property in setUp and is removed in tearDown, so no test leaves it set for the next. Each
 * request's callback records its model, error and detail in fields and sets answered, which await
 * polls. Tests that make a second request reset answered first. The cases cover a normal
 * translation, English to French, empty text, a language code the server rejects, and answers that
 * cannot be read as a translation.
 */
package com.welvebex.cameratranslate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welvebex.cameratranslate.api.requests.apiTranslater;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.dictionary.DictionaryTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiTranslaterTest {
    private WebServiceStandIn server;
    private TranslateModel model;
    private String error, detail;
    private boolean answered;

    @Before
    public void setUp() throws Exception {
        server = WebServiceStandIn.start(0);
        System.setProperty("translate.host", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("translate.host");
    }

    private void translate(String text, String sl, String dl) {
        // Constructing apiTranslater is enough to start the request; the object itself is not
        // kept.
        new apiTranslater(text, sl, dl, (translateModel, error, detail) -> {
            model = translateModel;
            this.error = error;
            this.detail = detail;
            answered = true;
        });
    }

    private void await() throws InterruptedException {
        DictionaryTest.await(() -> answered);
    }

    @Test
    public void englishSentencesComeBackAsSpanishWithTheirLanguages() throws Exception {
        translate("The cat is black. I have a dog.", "en", "es");
        await();
        assertNull(error);
        assertEquals("El gato es negro. Tengo un perro.", model.getDestinationText().getText());
        assertEquals("The cat is black. I have a dog.", model.getOriginalText().getText());
        assertEquals("en", model.getOriginalText().getLanguage());
        assertEquals("es", model.getDestinationText().getLanguage());
    }

    @Test
    public void englishComesBackFrenchThroughSpanish() throws Exception {
        translate("The cat is black.", "en", "fr");
        await();
        assertEquals("Le chat est noir.", model.getDestinationText().getText());
        assertEquals("fr", model.getDestinationText().getLanguage());
    }

    @Test
    public void emptyTextAnswersAtOnceAndALanguageOffTheListReportsAnError() throws Exception {
        translate("", "en", "es");
        // Answered inside the constructor, before any background work could run.
        assertTrue(answered);
        assertEquals("0000", error);
        assertNull(model);

        // Reset, or await would return at once on the first answer.
        answered = false;
        translate("Good morning.", "en", "xx");
        await();
        assertNull(model);
        assertEquals("777", error);
        // detail is also the assertion message, so a failure prints it whole; only its ending
        // "400" is checked.
        assertTrue(detail, detail.endsWith("400"));
    }

    @Test
    public void answerThatIsNotJsonOrHasNoSentencesIsReportedAsAnError() throws Exception {
        // One body is not JSON at all; the other is JSON with only a src field and no sentences.
        String[] bodies = {"<html>busy</html>", "{\"src\":\"en\"}"};
        HttpServer other = DictionaryTest.answering(bodies);
        // Points the translator at this server instead of the one from setUp; tearDown still
        // clears the property afterwards.
        System.setProperty("translate.host", "http://127.0.0.1:" + other.getAddress().getPort());
        try {
            for (int i = 0; i < bodies.length; i++) {
                answered = false;
                translate("Good morning.", "en", "es");
                await();
                assertNull(model);
                assertEquals("999", error);
            }
        } finally {
            // In finally, so a failed assertion still releases the port; a delay of 0 closes
            // without waiting for open exchanges.
            other.stop(0);
        }
    }
}
