/*
 * Shows a gallery of wallpaper thumbnails, decodes the full-size image of the selected item on a
 * background task into a large preview, and offers three actions on that selection: share it, save
 * it as a JPEG in Downloads, or set it as the device wallpaper. onCreate fills wallpaperIds and
 * thumbIds from two resource name arrays, and the gallery's selected position then indexes
 * wallpaperIds everywhere an action runs. After an apply or save, counters and strings in the
 * "pranayfeof" preferences are updated and the wake activity is started. Ad work goes through
 * pathik: an interstitial is triggered from the adapter once enough thumbnails have been bound,
 * and an ad is preloaded on every resume after the first.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own gallery selection listener and click listener, so onItemSelected and
 * onClick are reached only through the registrations made in onCreate.
 */
public class zaire extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {


    /**
     * Reached only on API N and later (see the guidebook branch in onClick). Each of the three
     * buttons passes a destination string that matches a case in applyWallpaper and then dismisses
     * the dialog, and the close icon only dismisses it.
     */
    private void showApplyDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.inspire);
        dialog.setCanceledOnTouchOutside(true);
        // The transparent window background leaves only the inflated layout visible, and
        // WRAP_CONTENT sizes the window to that layout instead of the default dialog width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button lockButton = dialog.findViewById(R.id.lock_screen);
        Button homeButton = dialog.findViewById(R.id.home_screen);
        ImageView closeButton = dialog.findViewById(R.id.close);
        Button bothButton = dialog.findViewById(R.id.home_and_lock_screen);


        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                applyWallpaper("home");
                dialog.dismiss();
            }

        });

        bothButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyWallpaper("home_and_lock");
                dialog.dismiss();
            }

        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }

        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                applyWallpaper("lock");
                dialog.dismiss();

            }
        });

    }


    /**
     * Bitmap currently shown in previewView, kept so the next successful decode can recycle it.
     */
    private Bitmap previewBitmap;
    private ImageView previewView;
    /**
     * Raw resource ids of the full-size wallpapers, in the order of the names in R.array.cooked;
     * every gallery position is used as an index into this list.
     */
    private ArrayList<Integer> wallpaperIds;
    /**
     * Thumbnail resource ids from R.array.meadow; its size is the gallery's item count, so
     * positions line up with wallpaperIds only while both arrays resolve the same number of names.
     */
    private ArrayList<Integer> thumbIds;
    /**
     * Decode of the current preview, cancelled when the selection changes or the activity is
     * destroyed; the task clears it after a successful result.
     */
    private DecodeTask loadTask;
    /**
     * When true, a selection change still cancels the running decode but starts no new one.
     */
    boolean suppressLoad;
    private Gallery gallery;

    AppCompatActivity activity;

    Activity active_activity;

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    String postponed;
    String higgins;

    String appname, thirdPlacement, secondPlacement;
    String empty;
    /**
     * Thumbnail bindings since the last interstitial or the last resume, compared against the
     * thresholds in ImageAdapter.getView.
     */
    int viewCount;

    String defType;
    String firstPlacement;
    String blanket;
    /**
     * interstitialCount counts interstitials triggered, which switches the threshold; resumeCount
     * counts onResume calls so that the first call, which directly follows onCreate, skips the ad
     * preload.
     */
    long interstitialCount, resumeCount;
    String nahusha;
    /**
     * The app name with spaces removed, used as the start of every saved file name.
     */
    String filePrefix;

    /**
     * JPEG quality from 0 to 100, passed to Bitmap.compress for both sharing and saving.
     */
    int jpegQuality;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;


        interstitialCount = 0;
        resumeCount = 0;


        pathik.storeBundledConfig(activity);

        pathik.initAds(activity);
        pathik.initAdsAndConfig(activity, false);

        prefs = getSharedPreferences("pranayfeof", AppCompatActivity.MODE_PRIVATE);

        editor = prefs.edit();

        // Every string setting read below falls back to the empty string when its key is missing.
        empty = "";
        blanket = prefs.getString("blanket", "");
        firstPlacement = prefs.getString("sameer", empty);
        viewCount = 0;
        nahusha = prefs.getString("nahusha", empty);
        higgins = prefs.getString("higgins", empty);

        postponed = prefs.getString("postponed", empty);
        defType = prefs.getString("survived", empty);
        appname = prefs.getString("marriage", empty);
        filePrefix = appname.replace(" ", "");
        thirdPlacement = prefs.getString("elaborate", empty);
        secondPlacement = prefs.getString("manga", empty);
        // Integer.parseInt throws NumberFormatException if the stored text, or the "blanket"
        // fallback, is not a whole number, so "elevated" must hold digits such as "90".
        jpegQuality = Integer.parseInt(prefs.getString("elevated", blanket));
        editor = prefs.edit();
        // Copies the "nahusha" value to "emerge" and adds one to "simmons" on every creation of
        // this activity, so a stored 4 becomes 5; apply writes in the background.
        editor.putString("emerge", nahusha);
        editor.putLong("simmons", prefs.getLong("simmons", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("pranayfeof", AppCompatActivity.MODE_PRIVATE);

        String name = getApplication().getPackageName();

        // 24 is only the initial capacity, and the lists grow past it when the arrays are longer.
        wallpaperIds = new ArrayList<Integer>(24);


        Resources r = getResources();

        // The layout has to be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.prosecutor);

        thumbIds = new ArrayList<Integer>(24);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Must run before the adapter is attached, because getCount reads thumbIds.size() and
        // positions index wallpaperIds.
        loadResourceIds(r, name, R.array.cooked, R.array.meadow);

        gallery = findViewById(R.id.scene);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection events arrive only after a fling settles, so a fling
        // does not start one decode for every item it passes.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.melt).setOnClickListener(this);
        findViewById(R.id.lesser).setOnClickListener(this);
        findViewById(R.id.guidebook).setOnClickListener(this);

        previewView = findViewById(R.id.replace);


    }

    /**
     * Cancels any unfinished decode before starting one for the new position, so a superseded task
     * is flagged and its bitmap is recycled rather than shown over the newer selection.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancelDecode();

        if (!suppressLoad) {
            // execute returns the task itself, which is why the result can be cast and stored for
            // later cancellation.
            loadTask = (DecodeTask) new DecodeTask(this).execute(position);
        }

    }


    /**
     * Decodes the selected full-size resource again rather than reusing the preview. A null crop
     * hint uses the whole image and false turns off backup. The preference updates and the wake
     * activity run only after setBitmap returns, so an IOException shows a toast and records
     * nothing. A destination that matches no case sets nothing and records nothing.
     */
    private void applyWallpaper(String destination) {


        WallpaperManager manager = WallpaperManager.getInstance(this);

        int which = gallery.getSelectedItemPosition();
        int resourceId = wallpaperIds.get(which);
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resourceId));

        try {


            switch (destination) {

                case "lock":

                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);

                    // Each successful apply copies "likes" into "fawaz" and adds one to both
                    // "visitor" and "nightclub", for example 2 and 7 become 3 and 8.
                    editor = prefs.edit();

                    editor.putString("fawaz", prefs.getString("likes", empty));

                    editor.putLong("visitor", prefs.getLong("visitor", 0) + 1);
                    editor.putLong("nightclub", prefs.getLong("nightclub", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("pranayfeof", AppCompatActivity.MODE_PRIVATE);
                    startActivity(new Intent(this, wake.class));
                    break;

                case "home":

                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);

                    editor = prefs.edit();
                    editor.putString("fawaz", prefs.getString("likes", empty));
                    editor.putLong("visitor", prefs.getLong("visitor", 0) + 1);

                    editor.putLong("nightclub", prefs.getLong("nightclub", 0) + 1);

                    editor.apply();

                    prefs = getSharedPreferences("pranayfeof", AppCompatActivity.MODE_PRIVATE);
                    startActivity(new Intent(this, wake.class));


                    break;

                case "home_and_lock":

                    // Sets the two targets with two separate calls; if the home call throws, the
                    // lock screen call is never attempted.
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    manager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);

                    editor = prefs.edit();

                    editor.putString("fawaz", prefs.getString("likes", empty));

                    editor.putLong("visitor", prefs.getLong("visitor", 0) + 1);
                    editor.putLong("nightclub", prefs.getLong("nightclub", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("pranayfeof", AppCompatActivity.MODE_PRIVATE);
                    startActivity(new Intent(this, wake.class));

                    break;

                default:
                    break;
            }


        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so the
        // destroyed activity's preview views are no longer touched.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Restarting the count means the interstitial threshold is measured from zero after
        // returning to this screen.
        viewCount = 0;
        resumeCount = resumeCount + 1;
        // The first resume follows onCreate, so the preload runs only on later resumes, such as a
        // return from the wake activity or the share chooser.
        if (resumeCount > 1) {
            Gson gson = new Gson();

            String jsonStart = prefs.getString("steaks", empty);
            // The JSON stored under "steaks" is parsed into gasket, and its holdem11 to holdem13
            // fields are passed paired with the first, second and third placement strings.
            gasket config = gson.fromJson(jsonStart, gasket.class);

            pathik.preloadAd(activity, firstPlacement, config.holdem11, secondPlacement, config.holdem12, thirdPlacement, config.holdem13, false);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.melt:
                // The bitmap is decoded before the permission check so that the listener can
                // capture it as an effectively final local.
                int sharePosition = gallery.getSelectedItemPosition();
                int shareResourceId = wallpaperIds.get(sharePosition);
                Bitmap shareImage = BitmapFactory.decodeStream(activity.getResources().openRawResource(shareResourceId));

                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {

                                // When any permission is denied, nothing is shared and no message
                                // is shown.
                                if (report.areAllPermissionsGranted()) {


                                    shareBitmap(shareImage);


                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the request shows the system permission prompt again
                                // without a rationale screen of its own.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;

            case R.id.lesser:

                int savePosition = gallery.getSelectedItemPosition();
                // The file name joins prefix, infix, item name and suffix; for example "My App"
                // gives prefix "MyApp", and with "_", "leaf" and ".jpg" the result is
                // "MyApp_leaf.jpg".
                String fileInfix = prefs.getString("ilaiyavan", empty);
                int saveResourceId = wallpaperIds.get(savePosition);
                String fileSuffix = prefs.getString("inquiries", empty);
                Bitmap saveImage = BitmapFactory.decodeStream(activity.getResources().openRawResource(saveResourceId));
                String[] wallpaperSaveNames = getResources().getStringArray(R.array.cooked);
                // The name is taken from R.array.cooked at the gallery position directly, so it
                // matches wallpaperIds only while every name in that array resolved to an id.
                String saveName = wallpaperSaveNames[savePosition];
                String fileName = filePrefix + fileInfix + saveName + fileSuffix;

                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {

                                    // An empty path suffix saves straight into the Downloads
                                    // folder.
                                    saveBitmap(saveImage, fileName, "");

                                    // This local prefs shadows the field, so zaire.this.prefs is
                                    // used to read "claire" from the field's instance; "fawaz" is
                                    // set to that value followed by the file name.
                                    SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", AppCompatActivity.MODE_PRIVATE);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("fawaz", zaire.this.prefs.getString("claire", empty) + fileName);
                                    editor.apply();
                                    activity.startActivity(new Intent(activity, wake.class));


                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;

            case R.id.guidebook:

                // Below API N the older Activity.setWallpaper streams the raw resource and sets
                // only the home wallpaper. In that branch the preferences are updated and the wake
                // activity is started even when the IOException is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    showApplyDialog();

                } else {

                    int idx = gallery.getSelectedItemPosition();


                    try {
                        setWallpaper(getResources().openRawResource(wallpaperIds.get(idx)));
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Log.e("hardship", e.getMessage());
                    }


                    editor = prefs.edit();
                    editor.putLong("visitor", prefs.getLong("visitor", 0) + 1);
                    editor.putString("fawaz", prefs.getString("likes", empty));
                    editor.putLong("nightclub", prefs.getLong("nightclub", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("pranayfeof", AppCompatActivity.MODE_PRIVATE);
                    startActivity(new Intent(this, wake.class));

                }
        }


    }

    /**
     * Inserts a new MediaStore image row titled "title" for each share and writes the JPEG into
     * it. The row's URI is sent as EXTRA_STREAM through a chooser, and if the write fails the
     * error is printed and the chooser still opens with that URI.
     */
    private void shareBitmap(Bitmap image) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream outstream;
                outstream = getContentResolver().openOutputStream(uri);
                image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }


    /**
     * Writes into the public Downloads folder, adding pathSuffix as a subfolder only when it is
     * not blank. Any existing file with the same name is deleted and overwritten. Failures are
     * only printed, with no message to the user.
     */
    private void saveBitmap(Bitmap bitmap, String filename, String pathSuffix) {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath();
        if (pathSuffix != null && !pathSuffix.equals("") && !pathSuffix.trim().equals(""))
            path = path + "/" + pathSuffix;
        File dir = new File(path);

        try {
            if (!dir.exists())
                dir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File(dir, filename);

            if (file.exists())
                file.delete();

            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fOut);

            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each name through getIdentifier using the stored defType and this package. A name
     * that is not found returns 0 and is skipped, so the resulting list can be shorter than the
     * array, for example three names with one unknown give two ids.
     */
    private void loadResourceIds(Resources r, String pkg, int wallpaperArray, int thumbArray) {
        @SuppressWarnings({"ConstantConditions"})
        String[] wallpaperKeys = r.getStringArray(wallpaperArray);
        for (String key : wallpaperKeys) {
            int id = r.getIdentifier(key, defType, pkg);
            if (id != 0)
                wallpaperIds.add(id);
        }

        String[] thumbKeys = r.getStringArray(thumbArray);
        for (String key : thumbKeys) {
            int id = r.getIdentifier(key, defType, pkg);
            if (id != 0)
                thumbIds.add(id);
        }
    }

    /**
     * Supplies the gallery with thumbnail views; item and item id are both just the position.
     */
    private class ImageAdapter extends BaseAdapter {
        ImageAdapter(zaire host) {
            this.host = host;
            mInflater = host.getLayoutInflater();
        }

        public int getCount() {

            return host.thumbIds.size();
        }

        public Object getItem(int pos) {
            return pos;
        }

        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Besides binding the thumbnail, each call counts toward an interstitial. The first
         * interstitial is triggered on the 33rd binding and later ones on every 26th after a
         * reset, with the counter set back to 0 each time. viewCount and host.viewCount are the
         * same field, because host is the enclosing activity.
         */
        public View getView(int pos, View convertView, ViewGroup parent) {
            viewCount = viewCount + 1;

            // Show an interstitial once enough thumbnails have been bound
            if ((interstitialCount == 0 && host.viewCount > 32) || (interstitialCount != 0 && host.viewCount > 25)) {

                Gson gson = new Gson();

                String jsonStart = prefs.getString("steaks", empty);
                gasket config = gson.fromJson(jsonStart, gasket.class);

                interstitialCount = interstitialCount + 1;
                host.viewCount = 0;


                pathik.showInterstitial(activity, firstPlacement, config.holdem11, secondPlacement, config.holdem12,
                        thirdPlacement, config.holdem13);
            }
            int resId = host.thumbIds.get(pos);
            // Reuses the recycled view when the gallery passes one, and otherwise inflates a new
            // ImageView.
            ImageView imageView = convertView == null ?
                    (ImageView) mInflater.inflate(R.layout.ventura, parent, false) :
                    (ImageView) convertView;
            imageView.setImageResource(resId);

            Drawable bg = imageView.getDrawable();
            if (bg != null)
                bg.setDither(true);
            else {
                Log.e("harlem", String.format("counted", resId, pos));
            }
            return imageView;
        }

        private LayoutInflater mInflater;
        zaire host;
    }

    class DecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        DecodeTask(zaire host) {
            this.host = host;

            // ARGB_8888 decodes at 4 bytes per pixel without dithering, so the preview keeps full
            // colour depth, and a 1080 by 1920 image takes about 8 MB.
            opts = new BitmapFactory.Options();

            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;


        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode already in progress, and
         * cancel(true) marks the task cancelled and interrupts its thread.
         */
        void cancelDecode() {
            opts.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * An OutOfMemoryError on a large image yields null, which leaves the current preview
         * unchanged.
         */
        protected Bitmap doInBackground(Integer... id) {
            if (isCancelled())
                return null;
            try {
                return BitmapFactory.decodeResource(host.getResources(), host.wallpaperIds.get(id[0]), opts);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        /**
         * A null result, whether cancelled early or out of memory, changes nothing. A result from
         * a task that was cancelled or whose decode was asked to stop is recycled instead of
         * shown.
         */
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }

            if (!isCancelled() && !opts.mCancel) {
                // The previous preview is recycled so that only one full-size preview bitmap is
                // kept at a time.
                if (host.previewBitmap != null)
                    host.previewBitmap.recycle();

                host.previewView.setImageBitmap(b);
                host.previewBitmap = b;

                Drawable d = host.previewView.getDrawable();
                // Filtering smooths the bitmap when the view scales it down, and dithering applies
                // on lower colour depth displays.
                d.setFilterBitmap(true);
                d.setDither(true);
                host.previewView.postInvalidate();

                // Clearing the field tells onItemSelected and onDestroy that there is nothing left
                // to cancel.
                host.loadTask = null;
            } else {
                b.recycle();
            }
        }

        zaire host;
        BitmapFactory.Options opts;
    }
}
