/*
 * Checks the language picker: its list of recently used languages followed by all languages,
 * search filtering, and what a pick does. rows idles the main looper, lays the RecyclerView out
 * tall enough to bind every row, and reads each row's language or header name in order; pick
 * relies on rows and clicks a matching language row. The EXTRA value in the starting intent tells
 * the picker which side it sets. A pick sends a local LANGUAGE_BROADCAST, updates
 * LanguageUsageManager and finishes the screen.
 */
package com.welvebex.cameratranslate.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.language.model.Language;
import com.welvebex.cameratranslate.screens.language.ui.LanguageActivity;
import com.welvebex.cameratranslate.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The prefs object is static and outlives the previous test's application.
        PrefsUtils.clear();
    }

    /** Texts of the picker's rows (headers and language names), laid out tall enough to hold all. */
    public static List<String> rows(LanguageActivity activity) {
        // Idles first so list changes posted by setup or by a search reach the adapter before
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.recycleView);
        // A 5000-pixel height leaves room for every row, so the children cover the whole adapter
        // and not just one screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Language rows have langName and headers have headerName; a row with neither makes t
            // null and the next line throws.
            TextView t = rv.getChildAt(i).findViewById(R.id.langName);
            if (t == null) t = rv.getChildAt(i).findViewById(R.id.headerName);
            out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Clicks the language row whose name matches exactly, then idles so the broadcast and finish
     * the click causes have run.
     */
    public static void pick(LanguageActivity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.recycleView);
        rows(activity);
        // Searching from the last child back means that a language shown in both sections, such as
        // English, is clicked in the ALL LANGUAGES section and not among the recents.
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            TextView t = rv.getChildAt(i).findViewById(R.id.langName);
            if (t != null && name.contentEquals(t.getText())) {
                rv.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No language row with that name fails the test.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsRecentAndAllLanguagesWithFlagsAndCloses() throws Exception {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(app, LanguageActivity.class).putExtra("EXTRA", 0)).setup().get();
        // Before any pick the recents are English and Spanish, and both appear again under ALL
        // LANGUAGES among the six listed languages.
        assertEquals(Arrays.asList("RECENTLY USED", "English", "Spanish", "ALL LANGUAGES", "English", "Spanish",
                "French", "Portuguese", "Catalan", "Italian"), rows(activity));
        // Every code in countries_code needs a flag PNG under flags in the assets that
        // BitmapFactory can decode.
        for (String code : app.getResources().getStringArray(R.array.countries_code)) {
            assertNotNull(code, BitmapFactory.decodeStream(app.getAssets().open("flags/" + code + ".png")));
        }

        activity.findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersAllLanguagesButKeepsHeadersAndRecents() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.etSearch);

        // The filter ignores case and touches only the ALL LANGUAGES section: AN matches Spanish,
        // Catalan and Italian but not English, French or Portuguese.
        search.setText("AN");
        assertEquals(Arrays.asList("RECENTLY USED", "English", "Spanish", "ALL LANGUAGES",
                "Spanish", "Catalan", "Italian"), rows(activity));

        // A query that matches nothing still leaves both headers and the recents.
        search.setText("xyz");
        assertEquals(Arrays.asList("RECENTLY USED", "English", "Spanish", "ALL LANGUAGES"), rows(activity));
    }

    @Test
    public void pickBroadcastsLanguageAndSideAndRecordsIt() {
        // Collects every LANGUAGE_BROADCAST intent sent through the local broadcast manager, so
        // each pick can be checked in order.
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("LANGUAGE_BROADCAST"));
        LanguageUsageManager manager = LanguageUsageManager.getInstance(app);

        // EXTRA 1: the destination side, stored as LANG2
        LanguageActivity right = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(app, LanguageActivity.class).putExtra("EXTRA", 1)).setup().get();
        pick(right, "French");
        assertEquals(1, got.size());
        // The broadcast carries the picked Language under LANGUAGE and echoes the side under
        // EXTRA.
        assertEquals("fr", ((Language) got.get(0).getParcelableExtra("LANGUAGE")).getLangCode());
        assertEquals(1, got.get(0).getIntExtra("EXTRA", -1));
        assertEquals("fr", manager.getCurrentLang2().getLangCode());
        // Picking the destination leaves the origin at English.
        assertEquals("en", manager.getCurrentLang1().getLangCode());
        assertTrue(right.isFinishing());

        // no EXTRA: the origin side, stored as LANG1; recents newest first, each once
        LanguageActivity left = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // French, the latest pick, now comes first among the recents, ahead of English.
        assertEquals(Arrays.asList("RECENTLY USED", "French", "English"), rows(left).subList(0, 3));
        pick(left, "English");
        assertEquals(0, got.get(1).getIntExtra("EXTRA", -1));
        assertEquals("en", manager.getCurrentLang1().getLangCode());
        assertEquals("fr", manager.getCurrentLang2().getLangCode());
        // English moves to the front and French follows it, while Spanish from the earlier recents
        // stays last.
        assertEquals(Arrays.asList(new Language("en"), new Language("fr"), new Language("es")),
                manager.getRecentlyLanguages(10));
    }
}
