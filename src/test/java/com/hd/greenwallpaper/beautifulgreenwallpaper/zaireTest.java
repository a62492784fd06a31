/*
 * Tests zaire, the launcher gallery: its thumbnails and preview, sharing and saving the selected
 * wallpaper as JPEG, applying it to the home and lock screens through a dialog, and the ad shown
 * after enough thumbnail binds. setUp runs AsyncTask work inline so image decodes finish during
 * the call that starts them; one test swaps in a queue to reorder them. Colours are compared by
 * the top-left pixel of the drawable named in the "cooked" array.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.idle;
import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.prefs;
import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class zaireTest {

    private ActivityController<? extends Activity> controller;
    private zaire activity;
    private Gallery gallery;

    @Before
    public void setUp() throws Exception {
        // Running AsyncTask work inline means a selection's decode finishes before the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = launch.app();
        activity = (zaire) controller.get();
        gallery = activity.findViewById(R.id.scene);
    }

    private int colourOf(int position) {
        String name = activity.getResources().getStringArray(R.array.cooked)[position];
        // The "survived" value is the resource type getIdentifier searches for the drawable named
        // at that position.
        int id = activity.getResources().getIdentifier(name, prefs().getString("survived", ""), activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    private int previewColour() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.replace)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private void select(int position) {
        // Selecting a thumbnail starts its decode; idle delivers the result to the preview.
        gallery.setSelection(position);
        idle();
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startListsTheThumbnailsPreviewsTheSelectedWallpaperAndStoresTheConfig() {
        // One thumbnail per entry in the "meadow" array.
        assertEquals(activity.getResources().getStringArray(R.array.meadow).length, gallery.getCount());
        assertEquals(colourOf(gallery.getSelectedItemPosition()), previewColour());
        // Start-up stores the config as JSON under "steaks", with holdem11 taken from the bundled
        // "klein11" row.
        gasket config = new Gson().fromJson(prefs().getString("steaks", ""), gasket.class);
        assertEquals(prefs().getString("klein11", null), config.holdem11);
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaperAndCancelsTheDecodeStillRunning() {
        List<Runnable> decodes = new ArrayList<>();
        // Decodes are queued instead of run, then run newest first, so position 1's decode ends
        // last; the preview must still show position 2.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        select(1);
        select(2);
        Collections.reverse(decodes);
        decodes.forEach(Runnable::run);
        idle();
        assertEquals(colourOf(2), previewColour());
    }

    @Test
    public void shareWithPermissionOpensAChooserWithTheJpegAndWithoutSharesNothing() {
        // The activity's image insert is expected to yield this URI, so the bytes it writes
        // collect in jpeg.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, jpeg);
        grantStorage();
        activity.findViewById(R.id.melt).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Every JPEG begins with bytes 0xFF 0xD8, combined here into 0xFFD8.
        assertEquals(0xFFD8, (jpeg.toByteArray()[0] & 0xFF) << 8 | jpeg.toByteArray()[1] & 0xFF);

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.melt).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // -1 is PERMISSION_DENIED for both permissions, so Dexter reports a denial back to the
        // activity.
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1, -1});
        idle();
        // Drains every remaining started intent; none of them may be a chooser.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
    }

    @Test
    public void saveWritesTheJpegToDownloadsAndOpensWakeWithTheMessage() throws Exception {
        grantStorage();
        select(1);
        activity.findViewById(R.id.lesser).performClick();
        // The file name joins "marriage" with its spaces removed, "ilaiyavan", the drawable name
        // at position 1 and "inquiries".
        String name = prefs().getString("marriage", "").replace(" ", "") + prefs().getString("ilaiyavan", "")
                + activity.getResources().getStringArray(R.array.cooked)[1] + prefs().getString("inquiries", "");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int expected = colourOf(1), actual = saved.getPixel(0, 0);
        // Red, green and blue are compared one byte at a time within 3, since JPEG encoding can
        // shift colours slightly; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 3);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        wake prompt = Robolectric.buildActivity(wake.class, next).setup().get();
        // The prompt's message is "claire" followed by the saved file name.
        assertEquals(prefs().getString("claire", "") + name, ((TextView) prompt.findViewById(R.id.sandra)).getText().toString());
    }

    @Test
    public void applySetsTheWallpaperOnTheChosenScreensAndCloseOnlyDismisses() {
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // Each choice pairs a dialog button with the gallery position selected first.
        int[][] choices = {{R.id.home_screen, 0}, {R.id.lock_screen, 1}, {R.id.home_and_lock_screen, 2}};
        // Home leaves the lock screen unset, read as 0; lock changes the lock screen to position 1
        // and keeps home at position 0; both sets each to position 2.
        int[][] expected = {{colourOf(0), 0}, {colourOf(0), colourOf(1)}, {colourOf(2), colourOf(2)}};
        for (int i = 0; i < choices.length; i++) {
            select(choices[i][1]);
            activity.findViewById(R.id.guidebook).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Idling lets the dialog lay out, so widths can be compared.
            idle();
            assertTrue(dialog.findViewById(choices[i][0]).getWidth() > dialog.findViewById(R.id.close).getWidth());
            dialog.findViewById(choices[i][0]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(expected[i][0], shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
            assertEquals(expected[i][1], lock == null ? 0 : lock.getPixel(0, 0));
            // "nightclub" counts applied wallpapers: 1, 2, then 3.
            assertEquals(i + 1, prefs().getLong("nightclub", 0));
            assertEquals(wake.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.guidebook).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the dialog applies nothing: the count stays at 3 and no prompt is started.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs().getLong("nightclub", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryShowsTheFirstEligibleAdAfter33BindsThen26AndPreloadsOnReturn() {
        BaseAdapter thumbnails = (BaseAdapter) gallery.getAdapter();
        Dialog before = ShadowDialog.getLatestDialog();
        // viewCount counts thumbnail binds; from 0, the 33rd bind is the first to show an ad.
        activity.viewCount = 0;
        for (int i = 0; i < 32; i++) {
            thumbnails.getView(i % thumbnails.getCount(), null, gallery);
        }
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        thumbnails.getView(0, null, gallery);
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(before, ad);
        assertEquals(1, today("oldest", prefs().getString("sameer", "")));
        ad.dismiss();

        // Pausing and resuming preloads the ad, so from 25 the next bind shows it without idling.
        controller.pause().resume();
        idle();
        activity.viewCount = 25;
        thumbnails.getView(0, null, gallery);
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, today("oldest", prefs().getString("sameer", "")));
        ShadowDialog.getLatestDialog().dismiss();

        String day = launch.day();
        // With the "sameer" and "manga" placements spent for the day, the next eligible placement,
        // named by "elaborate", is shown.
        prefs().edit().putLong("oldest" + day + prefs().getString("sameer", ""), 9999)
                .putLong("oldest" + day + prefs().getString("manga", ""), 9999).apply();
        activity.viewCount = 25;
        thumbnails.getView(0, null, gallery);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, today("oldest", prefs().getString("elaborate", "")));
    }
}
