/*
 * Tests the more-apps screen, aspire, which the wake prompt opens, checking its eight entries and
 * both ways of closing it. Each test reaches aspire the way a user would: the launcher gallery,
 * then a home-screen wallpaper, then the prompt's remembers button. Titles, subtitles and store
 * links are compared against the strings the app keeps in its preferences, so the tests follow the
 * bundled config rather than fixed text.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class aspireTest {

    /**
     * Opens the prompt three times because on that third opening the remembers button starts
     * aspire, as wakeTest's openLinkOpensMoreApps also checks. Aspire is then built from the
     * intent that click recorded.
     */
    private static aspire open() throws Exception {
        launch.wake();
        launch.wake();
        wake prompt = launch.wake().get();
        prompt.findViewById(R.id.remembers).performClick();
        return Robolectric.buildActivity(aspire.class, shadowOf(prompt).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eachEntryShowsItsTitleAndOpensItsOwnStorePage() throws Exception {
        aspire more = open();
        // Each row is a title view, a subtitle view and a clickable view, in the same order as
        // titles and packages, so index i ties an entry to its preference keys.
        int[][] entries = {{R.id.norton, R.id.hariraj, R.id.crane}, {R.id.kruger, R.id.boot, R.id.jeremy},
                {R.id.rationale, R.id.abhijit, R.id.umapati}, {R.id.vanilla, R.id.testament, R.id.suspect},
                {R.id.clover, R.id.screening, R.id.sights}, {R.id.hogan, R.id.posted, R.id.eeshwar},
                {R.id.pastry, R.id.miniature, R.id.daiwik}, {R.id.surrounds, R.id.coma, R.id.chetana}};
        String[] titles = {"olivia", "vrajamohan", "shines", "bluff", "primary", "maalolan", "believer", "pong"};
        String[] packages = {"nerves", "santiago", "hygiene", "firstgov", "lois", "income", "forestry", "madison"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(prefs().getString(titles[i], null), ((TextView) more.findViewById(entries[i][0])).getText().toString());
            // Every entry's second view shows the one shared "weekly" string, not a per-entry
            // text.
            assertEquals(prefs().getString("weekly", null), ((TextView) more.findViewById(entries[i][1])).getText().toString());
            more.findViewById(entries[i][2]).performClick();
            Intent store = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store link is the "subroutine" prefix followed by the entry's package string.
            assertEquals(prefs().getString("subroutine", "") + prefs().getString(packages[i], null), store.getDataString());
        }

        // With activity checking on, no store activity resolves, so the click must not throw and
        // must record no started intent.
        shadowOf(more.getApplication()).checkActivities(true);
        more.findViewById(R.id.crane).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void backAndTheExitViewClose() throws Exception {
        aspire more = open();
        more.findViewById(R.id.shin).performClick();
        assertTrue(more.isFinishing());
        more = open();
        ((ViewGroup) more.findViewById(R.id.mainLL)).getChildAt(1).performClick();
        assertTrue(more.isFinishing());
    }
}
