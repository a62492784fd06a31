/*
 * Shared Robolectric helpers that start the app from its manifest launcher intent, walk through to
 * the wake prompt, drain the main looper and read the app's preference file, plus one test that
 * prints the launch screen's view tree. Other test classes use app() as their starting point and
 * wake() to reach the prompt as a user would. today() and day() rebuild the preference key, kind
 * then an eight-digit day then placement, under which daily counts are kept, so tests can seed or
 * read those counts directly.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, from the manifest's launcher intent, and prints the screen's
 * view tree: mvn -q test -Dtest=launch
 */
@RunWith(RobolectricTestRunner.class)
public class launch {

    @Test
    public void start() throws Exception {
        Activity activity = app().get();
        System.out.println("Started " + activity.getClass().getSimpleName() + ":");
        // Printing starts at the decor view, so the whole window shows, with two more spaces of
        // indent per level.
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** The launcher activity, started and idled. Tests start the app through this too. */
    static ActivityController<? extends Activity> app() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is found through the package manager rather than named, so this
        // follows whichever activity the manifest marks as launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // laid out and clickable.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        // Runs work queued on the main looper during start-up so callers see a settled screen.
        idle();
        return controller;
    }

    /** wake as zaire opens it once the home screen wallpaper is set. */
    static ActivityController<wake> wake() throws ClassNotFoundException {
        // Each call starts a new launcher activity and applies a wallpaper again, so calling it
        // repeatedly in one test reaches the prompt's later openings.
        Activity gallery = app().get();
        gallery.findViewById(R.id.guidebook).performClick();
        // The apply button opens a dialog; choosing the home screen there applies the wallpaper
        // and starts wake.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_screen).performClick();
        ActivityController<wake> controller = Robolectric.buildActivity(wake.class, shadowOf(gallery).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs every task due on the paused main looper; later tests call this after any step
        // whose result is posted rather than done inline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        // Every test reads and seeds this one preference file, which the app also writes its
        // config and counters into.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
    }

    /** Today's count of shows ("oldest") or clicks ("acted") of a placement, as pathik keeps it. */
    static long today(String kind, String placement) {
        return prefs().getLong(kind + day() + placement, 0);
    }

    static String day() {
        // java.sql.Date prints year-month-day in the default time zone; removing the dashes gives
        // the eight digits used inside count keys.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        // Children are printed depth-first, each directly under its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
