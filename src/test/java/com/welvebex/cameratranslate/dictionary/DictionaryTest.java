/*
 * Drives the dictionary feature end to end in Robolectric. A word is looked up through
 * ApiDictionnary against a local HTTP server, the resulting DictionaryModel is handed to the
 * DictionaryLoader singleton, and DictionaryActivity is then opened to check its tabs, header,
 * concise cards, CollinsView and word net page. The request host comes from the dictionary.host
 * system property, which startStandIn or serve set before each lookup and tearDown clears along
 * with the servers and the activity. The answer comes back asynchronously, so lookUp polls until
 * the callback has fired; this sets the model on the loader before open() creates the activity.
 */
package com.welvebex.cameratranslate.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.models.DictionaryModel;
import com.welvebex.cameratranslate.api.requests.ApiDictionnary;
import com.welvebex.cameratranslate.screens.dictionary.DictionaryActivity;
import com.welvebex.cameratranslate.screens.dictionary.fragments.collins.CollinsView;
import com.welvebex.cameratranslate.screens.dictionary.fragments.concise.ConciseEhView;
import com.welvebex.cameratranslate.screens.dictionary.loader.DictionaryLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * Started by startStandIn; it answers dictionary requests at its base URL.
     */
    private WebServiceStandIn standIn;
    /**
     * Set by serve for tests that script the raw JSON bodies themselves.
     */
    private HttpServer server;
    private ActivityController<DictionaryActivity> controller;
    /**
     * Filled by the ApiDictionnary callback: the model is null when the lookup fails, and error
     * holds the code reported with it.
     */
    private DictionaryModel model;
    private String error;
    /**
     * Must be reset before a second lookUp, or await returns at once with the previous answer.
     */
    private boolean answered;

    @After
    public void tearDown() {
        // Takes the last opened activity through the rest of its lifecycle so it does not outlive
        // the test.
        if (controller != null) controller.pause().stop().destroy();
        if (standIn != null) standIn.stop();
        if (server != null) server.stop(0);
        // Clearing the property keeps one test's host out of the next test.
        System.clearProperty("dictionary.host");
    }

    /** Looks the word up through ApiDictionnary and, as TextTranslateFragment does, hands the model to the loader. */
    private void lookUp(String word) throws InterruptedException {
        // The constructor itself starts the request; the three callback values are copied into
        // fields for the test to check.
        new ApiDictionnary(word, "en", "es", (dictionaryModel, error, detail) -> {
            model = dictionaryModel;
            this.error = error;
            answered = true;
        });
        await(() -> answered);
        // Set after the answer has come, so the activity opened later finds this model on the
        // loader, including when it is null.
        DictionaryLoader.getInstance().setDictionaryModel(model);
    }

    /** Runs the main looper until the request's answer has come. */
    public static void await(BooleanSupplier answered) throws InterruptedException {
        // Up to 600 rounds of idling, each followed by a 50 ms sleep, which is about 30 s before
        // giving up.
        for (int i = 0; i < 600 && !answered.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeps only while no answer has come, giving a callback from another thread time to
            // arrive.
            if (!answered.getAsBoolean()) Thread.sleep(50);
        }
        assertTrue("no answer", answered.getAsBoolean());
    }

    private DictionaryActivity open() {
        // setup() runs the activity through create, start and resume; the idle after it lets work
        // posted during startup finish.
        controller = Robolectric.buildActivity(DictionaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DictionaryActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static LinearLayout wrapper(DictionaryActivity activity, int id) {
        return activity.findViewById(id);
    }

    private void startStandIn() throws Exception {
        // Port 0 lets the server choose a free port, and its base URL is then used for the
        // lookups.
        standIn = WebServiceStandIn.start(0);
        System.setProperty("dictionary.host", standIn.getBaseUrl());
    }

    @Test
    public void lookedUpWordShowsInThreeTabsUnderItsHeader() throws Exception {
        // Marks English as available so the activity's TextToSpeech can speak the word when the
        // speaker is tapped.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        startStandIn();
        lookUp("dog");
        DictionaryActivity activity = open();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Three tabs appear when the answer has word net data, and the third is titled "Word Net".
        assertEquals(3, tabs.getTabCount());
        assertEquals("Word Net", tabs.getTabAt(2).getText().toString());
        assertEquals("dog", text(activity.getWindow().getDecorView(), R.id.word));
        // the US phonetic espeak-ng gives, with the speaker that reads the word
        assertEquals("US  /dˈɑːɡ/", text(activity.getWindow().getDecorView(), R.id.text1));
        activity.findViewById(R.id.image1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The most recently created TextToSpeech instance spoke the head word.
        assertEquals("dog", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Concise: WordNet's senses as pos/translation rows, its examples, its collocations numbered from 1.
        LinearLayout concise = wrapper(activity, R.id.conciseWrapper);
        assertEquals(3, concise.getChildCount());
        // The first concise card's first row holds eight part-of-speech rows, and the last of them
        // is a verb sense.
        LinearLayout rows = ((ConciseEhView) concise.getChildAt(0)).getLnWrapper();
        LinearLayout posRows = rows.getChildAt(0).findViewById(R.id.examWrapper);
        assertEquals(8, posRows.getChildCount());
        assertEquals("v.", text(posRows.getChildAt(7), R.id.tvPos));
        assertEquals("1", text(concise.getChildAt(2), R.id.tvOrder));

        CollinsView collins = (CollinsView) wrapper(activity, R.id.collinsWrapper).getChildAt(0);
        assertEquals("dog", collins.getHeadWord().getText().toString());
        assertEquals("/dˈɑːɡ/", collins.getPhonetic().getText().toString());
        // Eight Collins entries and two star views, taken from the served answer.
        assertEquals(8, collins.getEntryWrapper().getChildCount());
        assertEquals(2, collins.getStarWrapper().getChildCount());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Moving to the third page and draining the looper lets its content be built before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout wordNet = wrapper(activity, R.id.wordNetWrapper);
        assertEquals(2, wordNet.getChildCount());
        assertEquals("verb", text(wordNet.getChildAt(1), R.id.tvPos));
        assertTrue(text(wordNet.getChildAt(1), R.id.tvPosTran).startsWith("go after with the intent to catch"));
    }

    @Test
    public void unknownWordShowsNoEntry() throws Exception {
        startStandIn();
        lookUp("xqzwv");
        // A word the service doesn't know still gives a model, with all three sections null.
        assertNotNull(model);
        assertNull(model.conciseModel);
        assertNull(model.collinsModel);
        assertNull(model.wordNetModel);

        DictionaryActivity activity = open();
        // Only two tabs without word net data; the header stays empty and neither wrapper gets
        // cards.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.word));
        assertEquals(0, wrapper(activity, R.id.conciseWrapper).getChildCount());
        assertEquals(0, wrapper(activity, R.id.collinsWrapper).getChildCount());
    }

    /**
     * One answer with every section the screens render: eh with inflections and exam types, a
     * bilingual sentence, a sample sentence, two phrases, a web definition with a two-line summary
     * and a URL, a wiki digest, an etymology, ee and one Collins entry with three stars.
     */
    private static final String EVERY_SECTION = "{\"data\":{"
            + "\"eh\":{\"return-phrase\":\"bank\",\"usphone\":\"bæŋk\",\"trs\":[{\"pos\":\"n.\",\"tran\":\"banco\"}]},"
            + "\"inflection\":{\"inflections\":[{\"name\":\"plural\",\"value\":\"banks\"}]},"
            + "\"exam_type\":{\"types\":[\"CET4\",\"TOEFL\"]},"
            + "\"blng_sents_part\":{\"sentence-pair\":[{\"tagged-sentence\":\"The <b>bank</b> is open.\","
            + "\"translation\":\"El banco está abierto.\",\"speech\":\"The bank is open.\"}]},"
            + "\"sentence_sample\":{\"sent\":[{\"foreign\":\"He sat on the bank.\",\"source\":\"WordNet\",\"speech\":\"He+sat\"}]},"
            + "\"phrs\":{\"phrs\":[{\"headword\":\"bank account\"},{\"headword\":\"river bank\"}]},"
            + "\"web_trans\":{\"web-translation\":[{\"trans\":[{\"value\":\"banco\",\"url\":\"https://example.org/bank\","
            + "\"summary\":{\"line\":[\"a financial institution\",\"a slope\"]}}]}]},"
            + "\"wikipedia_digest\":{\"summarys\":[{\"key\":\"Bank\",\"summary\":\"A bank is a financial institution.\"}],"
            + "\"source\":{\"name\":\"Wikipedia\",\"url\":\"https://example.org/wiki/Bank\"}},"
            + "\"etym\":{\"etyms\":[[{\"pos\":\"n. (finance)\",\"etymology\":\"from Italian <i>banca</i>\"}]]},"
            + "\"ee\":{\"word\":{\"return-phrase\":\"bank\",\"trs\":[{\"pos\":\"noun\",\"tr\":[{\"tran\":\"a financial institution\","
            + "\"examples\":[\"he cashed a check at the bank\"],\"similar\":[\"depository\",\"banking company\"]}]}]}},"
            + "\"collins\":{\"collins_entries\":[{\"headword\":\"bank\",\"phonetic\":\"bæŋk\",\"star\":\"3\",\"entries\":{\"entry\":["
            + "{\"tran_entry\":[{\"pos_entry\":{\"pos\":\"N-COUNT\"},\"tran\":\"A <b>bank</b> keeps money.\","
            + "\"exam_sents\":{\"sent\":[{\"eng_sent\":\"He kept his money in the bank.\"}]}}]}]}}]}}}";

    /** A server on this machine that answers each request with the next of the bodies, with 200. */
    public static HttpServer answering(String... bodies) throws Exception {
        // Shared with the handler so that successive requests take successive bodies.
        int[] next = {0};
        // Bound to loopback on a free port with the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Encoded as UTF-8 first, so the length sent in the headers counts bytes, not
            // characters, for the non-ASCII phonetics.
            byte[] body = bodies[next[0]++].getBytes(StandardCharsets.UTF_8);
            // A length above zero sends the body with that fixed length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private void serve(String... bodies) throws Exception {
        server = answering(bodies);
        // Points the lookups at this server's port on loopback.
        System.setProperty("dictionary.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Test
    public void answerWithoutDataOrWithoutAWordIsReportedAsAnError() throws Exception {
        // The first body has no data, and the second has data but an eh without a word; each is
        // taken by one lookup in turn.
        serve("{\"result\":{}}", "{\"data\":{\"eh\":{},\"ee\":{\"source\":\"WordNet\"}}}");
        lookUp("bank");
        assertNull(model);
        // The missing data is reported through the callback as error "999" with no model.
        assertEquals("999", error);
        // Reset so that the second lookUp waits for its own answer.
        answered = false;
        lookUp("bank");
        assertNull(model);
        assertEquals("999", error);
    }

    @Test
    public void wordWithoutCollinsKeepsItsHeaderAndAWebDefinitionWithoutSummaryShows() throws Exception {
        // Only eh and a web definition without summary or URL, so there is no Collins and no word
        // net.
        serve("{\"data\":{\"eh\":{\"return-phrase\":\"bank\",\"usphone\":\"bæŋk\",\"trs\":[{\"pos\":\"n.\",\"tran\":\"banco\"}]},"
                + "\"web_trans\":{\"web-translation\":[{\"trans\":[{\"value\":\"banco\"}]}]}}}");
        lookUp("bank");
        DictionaryActivity activity = open();

        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals("bank", text(activity.getWindow().getDecorView(), R.id.word));
        assertEquals("US  /bæŋk/", text(activity.getWindow().getDecorView(), R.id.text1));
        // The web definition card, second in the concise list, shows its value.
        assertEquals("banco", text(wrapper(activity, R.id.conciseWrapper).getChildAt(1), R.id.tvValue));

        // A second dictionary screen, as a double tap opens, gets pages of its own.
        ActivityController<DictionaryActivity> first = controller;
        DictionaryActivity second = open();
        // The second activity builds its own two concise cards instead of sharing the first one's
        // views.
        assertEquals(2, wrapper(second, R.id.conciseWrapper).getChildCount());
        // Ended here because tearDown only ends the activity now held in controller.
        first.pause().stop().destroy();
    }

    @Test
    public void answerWithEverySectionFillsEveryCard() throws Exception {
        serve(EVERY_SECTION);
        lookUp("bank");
        DictionaryActivity activity = open();

        assertEquals("US  /bæŋk/", text(activity.getWindow().getDecorView(), R.id.text1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image1).getVisibility());

        // eh (rows, inflections, exam types), bilingual, sample, phrases, web definitions, wiki, etymology
        LinearLayout concise = wrapper(activity, R.id.conciseWrapper);
        // Seven cards, in the order the comment above lists them.
        assertEquals(7, concise.getChildCount());
        // The eh card holds three rows: translations, inflections and exam types.
        assertEquals(3, ((ConciseEhView) concise.getChildAt(0)).getLnWrapper().getChildCount());
        // Phrases are numbered from 1, so the second one reads "2".
        assertEquals("2", text(((LinearLayout) concise.getChildAt(3).findViewById(R.id.examWrapper)).getChildAt(1), R.id.tvOrder));
        View webDefinition = concise.getChildAt(4);
        // The two summary lines show as two rows next to the value.
        assertEquals(2, ((LinearLayout) webDefinition.findViewById(R.id.tvValue).getParent())
                .<LinearLayout>findViewById(R.id.examWrapper).getChildCount());
        // Tapping the related-web link starts an ACTION_VIEW intent for the definition's URL.
        webDefinition.findViewById(R.id.tvRelatedWeb).performClick();
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.org/bank", browse.getDataString());
        assertEquals("Wikipedia", text(concise.getChildAt(5), R.id.tvName));
        // The etymology's pos is split around its parentheses, and the tags are removed from its
        // text.
        assertEquals("n. ", text(concise.getChildAt(6), R.id.tvPos));
        assertEquals("finance", text(concise.getChildAt(6), R.id.tvPos2));
        assertEquals("from Italian banca", text(concise.getChildAt(6), R.id.tvEtym));

        CollinsView collins = (CollinsView) wrapper(activity, R.id.collinsWrapper).getChildAt(0);
        assertEquals("/bæŋk/", collins.getPhonetic().getText().toString());
        assertEquals(3, collins.getStarWrapper().getChildCount());
        // The pos and the translation are joined by two no-break spaces, and the bold tags are
        // removed.
        assertEquals("N-COUNT\u00a0\u00a0A bank keeps money.", text(collins.getEntryWrapper().getChildAt(0), R.id.tvPosTran));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The first word net sense lists its example row first and then its synonyms joined by " /
        // ".
        LinearLayout senses = wrapper(activity, R.id.wordNetWrapper).getChildAt(0).findViewById(R.id.examWrapper);
        assertEquals("he cashed a check at the bank", text(senses.getChildAt(0), R.id.tvText));
        assertEquals("Synonyms:\u00a0\u00a0depository / banking company", text(senses.getChildAt(1), R.id.tvText));
    }
}
