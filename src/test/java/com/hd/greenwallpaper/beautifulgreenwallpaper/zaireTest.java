package com.hd.greenwallpaper.beautifulgreenwallpaper;

import static com.hd.greenwallpaper.beautifulgreenwallpaper.launch.prefs;
import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class zaireTest {

    private zaire activity;
    private Gallery gallery;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = (zaire) launch.app().get();
        gallery = activity.findViewById(R.id.scene);
    }

    private int colourOf(int position) {
        String name = activity.getResources().getStringArray(R.array.cooked)[position];
        int id = activity.getResources().getIdentifier(name, prefs().getString("survived", ""), activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    private int previewColour() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.replace)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void startListsTheThumbnailsPreviewsTheSelectedWallpaperAndStoresTheConfig() {
        assertEquals(activity.getResources().getStringArray(R.array.meadow).length, gallery.getCount());
        assertEquals(colourOf(gallery.getSelectedItemPosition()), previewColour());
        gasket config = new Gson().fromJson(prefs().getString("steaks", ""), gasket.class);
        assertEquals(prefs().getString("klein11", null), config.holdem11);
    }
}
