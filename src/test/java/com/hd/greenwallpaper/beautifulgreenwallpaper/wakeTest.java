/*
 * Tests wake, the prompt opened after a wallpaper is applied: its message and button mode chosen
 * by launch and review counts, finishing on resume when "emerge" holds certain markers, the review
 * and store flow, the link and more-apps targets, and the ad and close buttons. Every prompt is
 * reached through launch.wake, so repeated calls in one test move the prompt to later openings.
 * Expected texts and links come from the app's preferences.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.idle;
import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.prefs;
import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class wakeTest {

    private static String text(wake prompt, int id) {
        return ((TextView) prompt.findViewById(id)).getText().toString();
    }

    /**
     * Checks that exactly one activity was started, with the given action and data, and nothing
     * after it.
     */
    private static void startedOnce(wake prompt, String action, String data) {
        Intent started = shadowOf(prompt).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
        assertNull(shadowOf(prompt).getNextStartedActivity());
    }

    @Test
    public void modeFollowsTheLaunchAndReviewCountsAndReturnFinishesOnAMarker() throws Exception {
        // The first three openings show the "suresh", "easton" and "facsimile" texts in that
        // order.
        String[] texts = {"suresh", "easton", "facsimile"};
        for (String text : texts) {
            wake prompt = launch.wake().get();
            assertEquals(prefs().getString(text, null), text(prompt, R.id.hack));
        }
        // With "marching" at 1, the next two openings show the "facsimile" then the "easton" text.
        prefs().edit().putLong("marching", 1).apply();
        wake prompt = launch.wake().get();
        assertEquals(prefs().getString("facsimile", null), text(prompt, R.id.hack));
        ActivityController<wake> controller = launch.wake();
        assertEquals(prefs().getString("easton", null), text(controller.get(), R.id.hack));

        // Pausing first means the new "emerge" value is seen on the following resume; the
        // "nahusha" value does not finish the prompt.
        controller.pause();
        prefs().edit().putString("emerge", prefs().getString("nahusha", "")).apply();
        controller.resume();
        assertFalse(controller.get().isFinishing());
        for (String marker : new String[]{"higgins", "earliest", "emphasis"}) {
            controller.pause();
            prefs().edit().putString("emerge", prefs().getString(marker, "")).apply();
            controller.resume();
            assertTrue(controller.get().isFinishing());
            // Clearing the finishing flag lets the next marker be checked on the same activity.
            shadowOf(controller.get()).resetIsFinishing();
        }
    }

    @Test
    public void rateAsksForAReviewThenOpensTheStorePageAndTheOtherButtonGoesBack() throws Exception {
        wake prompt = launch.wake().get();
        // With activity checking on and nothing to handle the request, the review click starts no
        // activity and the second button becomes BACK.
        shadowOf(prompt.getApplication()).checkActivities(true);
        prompt.findViewById(R.id.remembers).performClick();
        idle();
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertEquals("BACK", ((Button) prompt.findViewById(R.id.dakshi)).getText().toString());
        shadowOf(prompt.getApplication()).checkActivities(false);

        for (boolean marketApp : new boolean[]{false, true}) {
            // Zeroing both counters puts the next prompt back in review mode.
            prefs().edit().putLong("marching", 0).putLong("set_or_save_count", 0).apply();
            prompt = launch.wake().get();
            // The market link is the "editorial" prefix followed by the app's package name.
            String market = prefs().getString("editorial", "") + prompt.getPackageName();
            if (marketApp) {
                // Registers a store activity in the "culture" package for the market link, so the
                // prompt can target it directly.
                ResolveInfo info = new ResolveInfo();
                info.activityInfo = new ActivityInfo();
                info.activityInfo.name = "Store";
                info.activityInfo.packageName = prefs().getString("culture", "");
                info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
                info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
                shadowOf(prompt.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), info);
            }
            prompt.findViewById(R.id.remembers).performClick();
            idle();
            // A review click sets "marching" to 1 and shows a toast.
            assertEquals(1, prefs().getLong("marching", 0));
            assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
            Intent store = shadowOf(prompt).getNextStartedActivity();
            if (marketApp) {
                assertEquals(market, store.getDataString());
                assertEquals(prefs().getString("culture", ""), store.getComponent().getPackageName());
            } else {
                assertEquals(prefs().getString("subroutine", "") + prompt.getPackageName(), store.getDataString());
            }
            assertNull(shadowOf(prompt).getNextStartedActivity());
            Button back = prompt.findViewById(R.id.dakshi);
            assertEquals(View.VISIBLE, back.getVisibility());
            assertEquals("BACK", back.getText().toString());
            back.performClick();
            assertTrue(prompt.isFinishing());
        }
    }

    @Test
    public void landedOpensTheTargetBehindTheNumberOrTheLinkPrefix() throws Exception {
        launch.wake();
        wake prompt = launch.wake().get();
        prompt.findViewById(R.id.remembers).performClick();
        // With the bundled "stomach" value the target is "filler" plus that value; once "stomach"
        // holds a host and path, the "santosh" prefix is used instead.
        startedOnce(prompt, Intent.ACTION_VIEW, prefs().getString("filler", "") + prefs().getString("stomach", ""));
        prefs().edit().putString("stomach", "example.com/page").apply();
        prompt.findViewById(R.id.remembers).performClick();
        startedOnce(prompt, Intent.ACTION_VIEW, prefs().getString("santosh", "") + "example.com/page");
        // When no activity resolves the link, the click starts nothing and does not throw.
        shadowOf(prompt.getApplication()).checkActivities(true);
        prompt.findViewById(R.id.remembers).performClick();
        assertNull(shadowOf(prompt).getNextStartedActivity());
    }

    @Test
    public void openLinkOpensMoreApps() throws Exception {
        // Two openings first, so this third prompt's button opens aspire.
        launch.wake();
        launch.wake();
        wake prompt = launch.wake().get();
        prompt.findViewById(R.id.remembers).performClick();
        assertEquals(aspire.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adButtonShowsTheAdOrClosesWhenNoneIsShownAndCloseCloses() throws Exception {
        wake prompt = launch.wake().get();
        // The ad button shows the placement named by "alaskan" and leaves the prompt open.
        prompt.findViewById(R.id.dakshi).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(prompt.isFinishing());
        assertEquals(1, today("oldest", prefs().getString("alaskan", "")));
        ad.dismiss();
        idle();

        // All three placements the button uses are pushed to 9999 shows, so none is eligible and
        // the button closes the prompt.
        for (String placement : new String[]{"alaskan", "ment", "sweep"}) {
            prefs().edit().putLong("oldest" + launch.day() + prefs().getString(placement, ""), 9999).apply();
        }
        prompt.findViewById(R.id.dakshi).performClick();
        assertTrue(prompt.isFinishing());

        prompt = launch.wake().get();
        prompt.findViewById(R.id.modify).performClick();
        assertTrue(prompt.isFinishing());
    }
}
