/*
 * Tests pathik's interstitial scheduling and remote config handling, and schedule's parsing of
 * comma-separated config rows. Rows are assembled from preference strings, such as the network
 * names under "peru", "lalitmohan" and "mainly", so they use the values the app itself stores.
 * preloadAd and showInterstitial each take up to three placement/row pairs; the tests idle between
 * calls so loads and show callbacks queued on the main looper complete. Daily show and click
 * counts are read back through launch.today and seeded by writing the same keys.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.idle;
import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.prefs;
import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.today;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class pathikTest {

    /**
     * A fresh launcher activity per test, passed to pathik as its context.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = launch.app().get();
    }

    /** A row that allows five shows and two clicks a day, every request, on the named network. */
    private static String row(String network, String unit) {
        // Fields follow schedule's order: dailyShowLimit, encoded, dailyClickLimit,
        // skippedRequests, requestInterval, capLimit, then network and ad unit.
        return "5,0,2,0,1,100," + prefs().getString(network, "") + "," + unit;
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning the last dialog after it is dismissed, so a dialog
        // counts as shown here just while it is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void close(Dialog ad) {
        ad.dismiss();
        // Idling after the dismiss lets anything posted by the dismissal run before the next
        // request.
        idle();
    }

    @Test
    public void aConfigRowParsesOrGivesZerosAndEmptyStrings() {
        // Spaces around fields are trimmed, the network is lowercased, and a requestInterval of 0
        // is read as 1, so input 5,1,2,3,0,7 yields 5,1,2,3,1,7.
        schedule row = new schedule(" 5, 1, 2, 3, 0, 7, AdMob , ca-app-pub-1/2");
        assertArrayEquals(new long[]{5, 1, 2, 3, 1, 7}, new long[]{row.dailyShowLimit, row.encoded, row.dailyClickLimit, row.skippedRequests, row.requestInterval, row.capLimit});
        assertEquals("admob", row.network);
        assertEquals("ca-app-pub-1/2", row.adUnit);
        // A row missing its eighth field, or with a blank or non-numeric number, is rejected
        // whole: all six numbers become zero and both strings empty.
        for (String malformed : new String[]{"5,1,2,3,1,7,admob", "x,1,2,3,1,7,admob,u", "5,1,2, ,1,7,admob,u", "5,1,2,3,,7,admob,u",
                "5,1,2,x,1,7,admob,u", "5,1,2,3,y,7,admob,u", "5,1,2,3,1,,admob,u"}) {
            row = new schedule(malformed);
            assertArrayEquals(new long[6], new long[]{row.dailyShowLimit, row.encoded, row.dailyClickLimit, row.skippedRequests, row.requestInterval, row.capLimit});
            assertEquals("", row.network + row.adUnit);
        }
    }

    @Test
    public void theFirstPlacementWithAUnitBelowItsDailyShowsAndClicksWins() {
        String admob = row("peru", "ca-app-pub-1/2");
        // Placement a is seeded at its five-show limit and b at its two-click limit, so c is the
        // first still below both.
        prefs().edit().putLong("oldest" + launch.day() + "a", 5).putLong("acted" + launch.day() + "b", 2).apply();
        pathik.preloadAd(activity, "a", admob, "b", admob, "c", admob, false);
        idle();
        assertTrue(pathik.showInterstitial(activity, "a", admob, "b", admob, "c", admob));
        assertEquals(1, today("oldest", "c"));
        close(shown());

        // Placement d's blank unit makes it ineligible, so e is shown and f is never reached.
        pathik.preloadAd(activity, "d", row("peru", " "), "e", admob, "f", admob, false);
        idle();
        pathik.showInterstitial(activity, "d", row("peru", " "), "e", admob, "f", admob);
        idle();
        assertEquals(0, today("oldest", "d"));
        assertEquals(1, today("oldest", "e"));
        assertEquals(0, today("oldest", "f"));
    }

    @Test
    public void aPlacementIsDueAfterItsSkippedRequestsThenEveryIntervalWhileItsBangCapIsBelowItsLimit() {
        // The "bang" counter of the placement named by "sameer" starts between 1 and the
        // "elevated" value.
        long cap = prefs().getLong("bang" + prefs().getString("sameer", ""), 0);
        assertTrue(cap >= 1 && cap <= Long.parseLong(prefs().getString("elevated", "")));

        // Row trace: 50 shows and clicks allowed, skippedRequests 2, requestInterval 3, capLimit
        // 100. Requests 1 and 2 are skipped, request 3 shows, then every third request (6, 9) is
        // due.
        String row = "50,0,50,2,3,100," + prefs().getString("peru", "") + ",ca-app-pub-1/2";
        pathik.preloadAd(activity, "g", row, "", null, "", null, false);
        idle();
        boolean[] expected = {false, false, true, false, false, true, false, false, false};
        for (int request = 0; request < expected.length; request++) {
            if (request == 8) {
                // Raising g's bang counter to 100 meets capLimit, so request 9, otherwise due,
                // shows nothing.
                prefs().edit().putLong("bang" + "g", 100).apply();
            }
            pathik.showInterstitial(activity, "g", row, "", null, "", null);
            idle();
            Dialog ad = shown();
            assertEquals("request " + (request + 1), expected[request], ad != null);
            if (ad != null) {
                close(ad);
            }
        }
    }

    @Test
    public void eachNetworkLoadsAndShowsThroughItsStandInAndCountsShowsAndClicks() {
        // The placement named by "fallen" collects shows and clicks across all placements: after
        // round i there have been 2i + 1 shows and i + 1 clicks.
        String fallen = prefs().getString("fallen", "");
        String[][] networks = {{"peru", "ca-app-pub-1/2"}, {"lalitmohan", "1_2"}, {"mainly", "3#video"}};
        for (int i = 0; i < networks.length; i++) {
            String key = "n" + i, row = row(networks[i][0], networks[i][1]);
            assertTrue(pathik.showInterstitial(activity, key, row, "", null, "", null));
            idle();
            Dialog ad = shown();
            assertEquals(1, today("oldest", key));
            assertEquals(2 * i + 1, today("oldest", fallen));
            // Showing an ad copies the "higgins" value into "emerge", one of the markers wake
            // finishes on when it resumes.
            assertEquals(prefs().getString("higgins", null), prefs().getString("emerge", ""));
            ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertEquals(1, today("acted", key));
            assertEquals(i + 1, today("acted", fallen));
            close(ad);

            // A shown ad is spent: the next request loads another before it shows.
            pathik.showInterstitial(activity, key, row, "", null, "", null);
            // The count stays at 1 until idle: the spent ad must be reloaded before the second
            // show happens.
            assertEquals(1, today("oldest", key));
            idle();
            assertEquals(2, today("oldest", key));
            close(shown());
        }
    }

    @Test
    public void aListedLoadFailureSpendsThePlacementAndTheNextLoadsWhileAnotherLeavesItEligible() {
        // Rows h and i carry unit "bad" on two networks; j is valid.
        String[] rows = {row("peru", "bad"), row("lalitmohan", "bad"), row("peru", "ca-app-pub-1/2")};
        pathik.preloadAd(activity, "h", rows[0], "i", rows[1], "j", rows[2], false);
        idle();
        // A listed load failure sets the day's show count to 9999, which is above any limit, so
        // the placement is out for the day.
        assertEquals(9999, today("oldest", "h"));
        assertEquals(9999, today("oldest", "i"));
        // Without idling, j's ad is already loaded by the preload, so it shows at once.
        pathik.showInterstitial(activity, "h", rows[0], "i", rows[1], "j", rows[2]);
        assertNotNull(shown());
        assertEquals(1, today("oldest", "j"));
        close(shown());

        // Unit "game#video" fails on this network without spending k: its count stays 0 and no ad
        // shows.
        pathik.preloadAd(activity, "k", row("mainly", "game#video"), "", null, "", null, true);
        idle();
        assertEquals(0, today("oldest", "k"));
        assertNull(shown());

        String[] unstarted = {row("mainly", "video"), "5,0,2,0,1,100,other,u"};
        // Neither row gives o an ad, and each leaves p's next request free to load and show, so
        // p's count rises once per pass.
        for (int i = 0; i < unstarted.length; i++) {
            pathik.preloadAd(activity, "o", unstarted[i], "", null, "", null, true);
            idle();
            pathik.showInterstitial(activity, "p", rows[2], "", null, "", null);
            idle();
            assertEquals(i + 1, today("oldest", "p"));
            close(shown());
        }
    }

    @Test
    public void aPlacementWithNoEligibleRowClearsTheLoadedAd() {
        String admob = row("peru", "ca-app-pub-1/2");
        pathik.preloadAd(activity, "l", admob, "", null, "", null, false);
        idle();
        // preloadAd returns false when no row is eligible, and it also drops the ad loaded for l.
        assertFalse(pathik.preloadAd(activity, "m", row("peru", " "), "", null, "", null, false));
        Dialog before = ShadowDialog.getLatestDialog();
        pathik.showInterstitial(activity, "n", admob, "", null, "", null);
        // No idle here, so a show could only come from an already loaded ad; the latest dialog
        // staying the same shows none was left.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static satyavan remote(String path) {
        // The one-element array lets the listener hand back its result; the callback runs during
        // idle, and the result stays null when the node is empty.
        satyavan[] node = new satyavan[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                node[0] = snapshot.getValue(satyavan.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return node[0];
    }

    @Test
    public void remoteConfigIsUploadedWhenMissingAppliedWhenNewerAndNotAskedOffline() {
        // The config node's path is two preference strings joined.
        String path = prefs().getString("effect", "") + prefs().getString("jamestown", "");
        DatabaseReference node = FirebaseDatabase.getInstance().getReference(path);
        // The "elevated" value is the bundled config's version number.
        long version = Long.parseLong(prefs().getString("elevated", ""));
        // With the node cleared, init uploads the bundled config: its geology is the bundled
        // version and its lighthouse matches the JSON stored under "steaks".
        node.setValue(null);
        pathik.initAdsAndConfig(activity, false);
        idle();
        satyavan uploaded = remote(path);
        assertEquals(version, uploaded.geology);
        assertEquals(prefs().getString("steaks", ""), new Gson().toJson(uploaded.lighthouse));
        assertTrue(pathik.adsEnabled);

        // A higher geology is applied: its lighthouse replaces "steaks", "stranded" records the
        // version, and with menus set to 0 ads end up disabled.
        satyavan newer = remote(path);
        newer.geology = version + 1;
        newer.lighthouse.menus = 0;
        newer.lighthouse.holdem11 = row("mainly", "3#video");
        node.setValue(newer);
        pathik.initAdsAndConfig(activity, false);
        idle();
        assertEquals(new Gson().toJson(newer.lighthouse), prefs().getString("steaks", ""));
        assertEquals(version + 1, prefs().getLong("stranded", 0));
        assertFalse(pathik.adsEnabled);

        String applied = prefs().getString("steaks", "");
        // The same version with different content is not applied; a newer geology is needed.
        newer.lighthouse.holdem11 = row("peru", "ca-app-pub-1/2");
        node.setValue(newer);
        pathik.initAdsAndConfig(activity, false);
        idle();
        assertEquals(applied, prefs().getString("steaks", ""));

        node.setValue(null);
        // With no active network, init neither uploads to the emptied node nor changes the stored
        // config.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pathik.initAdsAndConfig(activity, false);
        idle();
        assertNull(remote(path));
        assertEquals(applied, prefs().getString("steaks", ""));
        assertFalse(pathik.adsEnabled);
    }

    @Test
    public void theBundledConfigIsStoredInThePreferences() {
        // Every one of these keys must hold a non-empty value after start-up.
        String keys = "elevated blanket warner nuke tungsten utensils allegedly klein11 klein12 klein13 klein14 klein15 klein16"
                + " klein21 klein22 klein23 klein24 klein25 klein26 klein31 klein32 klein33 klein34 klein35 klein36 peru lalitmohan"
                + " mainly sameer manga elaborate alaskan ment sweep abba around brewers driving expressed morphology optimize"
                + " psychic saddam seats smooth thee fallen higgins earliest postponed emphasis nahusha effect jamestown avon"
                + " omission nikhil estimates remark stomach thirumani survived marriage ilaiyavan inquiries claire likes culture"
                + " editorial subroutine filler santosh anu easton facsimile suresh lira galveston bride weekly olivia vrajamohan"
                + " shines bluff primary maalolan believer pong nerves santiago hygiene firstgov lois income forestry madison";
        for (String key : keys.split(" ")) {
            assertNotEquals(key, "", prefs().getString(key, ""));
        }
        // These seven values must parse as long; parseLong throws, failing the test, otherwise.
        for (String number : new String[]{"elevated", "blanket", "warner", "nuke", "tungsten", "utensils", "allegedly"}) {
            Long.parseLong(prefs().getString(number, ""));
        }
        // The step jumps by 5 after each row ending in 6, so rows run 11–16, 21–26, 31–36. A
        // non-empty unit means schedule accepted the row.
        for (int row = 11; row <= 36; row += row % 10 == 6 ? 5 : 1) {
            assertNotEquals("", new schedule(prefs().getString("klein" + row, "")).adUnit);
        }
    }
}
