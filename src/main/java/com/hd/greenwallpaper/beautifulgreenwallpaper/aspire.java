/*
 * Shows eight promoted entries read from the "pranayfeof" preferences and sends each image tap to
 * openStorePage, which opens a store page for the package name stored under that entry's key.
 * onCreate must run first: it loads the link prefixes and the target package into the fields
 * openStorePage relies on, and it copies the "earliest" value into "emerge". wake's onResume
 * finishes its own screen when "emerge" equals its "earliest" value, so coming back from here
 * closes wake as well. onDestroy writes the same value again.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Screen listing eight entries. Each shows a title from preferences plus the shared "weekly"
 * label, and its image opens the link stored under its own key through openStorePage.
 */
public class aspire extends AppCompatActivity {

    /**
     * Opened in onCreate. The click handlers read their package keys from it at tap time, not at
     * create time, so a key changed while the screen is open takes effect on the next tap.
     */
    SharedPreferences prefs;
    String marketLinkPrefix;
    String fallbackLinkPrefix;
    String marketPackage;
    /**
     * Default for every getString here, so a missing key shows as blank text or an empty package
     * name.
     */
    String empty;
    /**
     * Holds the "earliest" value, which is the only value this class writes to "emerge".
     */
    String emergeValue;
    /**
     * Finishes the screen, the same effect as backButton.
     */
    public void exits(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Writes the "earliest" value to "emerge" again, so the key still holds it after this
        // screen goes, even if another write replaced it while the screen was open.
        SharedPreferences sharedPreferences = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("emerge", emergeValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vyom);
        // backButton only finishes; the "emerge" value written below is what tells wake to close
        // as well.
        Button backButton = findViewById(R.id.shin);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        empty = "";
        // openStorePage joins these prefixes to a package name. The first is tried against the app
        // named by "culture"; the second is the fallback. A missing key gives "", so the URI is
        // then just the package name.
        marketLinkPrefix = prefs.getString("editorial", "");
        fallbackLinkPrefix = prefs.getString("subroutine", empty);
        emergeValue = prefs.getString("earliest", empty);
        marketPackage = prefs.getString("culture", empty);
        // Written at create, so the value is already in place when wake resumes after this screen,
        // whichever way the user leaves it.
        prefs.edit().putString("emerge", emergeValue).apply();

        TextView title1 = findViewById(R.id.norton);
        title1.setText(prefs.getString("olivia",empty));
        // heading appears once; the eight entries each have only a title, a "weekly" label and an
        // image.
        TextView heading = findViewById(R.id.praval);
        heading.setText(prefs.getString("bride",empty));
        TextView label1 = findViewById(R.id.hariraj);
        label1.setText(prefs.getString("weekly",empty));
        ImageView image1 = findViewById(R.id.crane);
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "nerves" key is looked up at tap time and names the package whose page
                // opens.
                openStorePage(aspire.this,prefs.getString("nerves",empty));
            }
        });

        TextView title2 = findViewById(R.id.kruger);
        title2.setText(prefs.getString("vrajamohan",empty));
        TextView label2 = findViewById(R.id.boot);
        label2.setText(prefs.getString("weekly",empty));
        ImageView image2 = findViewById(R.id.jeremy);
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(aspire.this,prefs.getString("santiago",empty));
            }
        });

        TextView title3 = findViewById(R.id.rationale);
        title3.setText(prefs.getString("shines",empty));
        TextView label3 = findViewById(R.id.abhijit);
        label3.setText(prefs.getString("weekly",empty));
        ImageView image3 = findViewById(R.id.umapati);
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(aspire.this,prefs.getString("hygiene",empty));
            }
        });

        TextView title4 = findViewById(R.id.vanilla);
        title4.setText(prefs.getString("bluff",empty));
        TextView label4 = findViewById(R.id.testament);
        label4.setText(prefs.getString("weekly",empty));
        ImageView image4 = findViewById(R.id.suspect);
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(aspire.this,prefs.getString("firstgov",empty));
            }
        });

        TextView title5 = findViewById(R.id.clover);
        title5.setText(prefs.getString("primary",empty));
        TextView label5 = findViewById(R.id.screening);
        label5.setText(prefs.getString("weekly",empty));
        ImageView image5 = findViewById(R.id.sights);
        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(aspire.this,prefs.getString("lois",empty));
            }
        });

        TextView title6 = findViewById(R.id.hogan);
        title6.setText(prefs.getString("maalolan",empty));
        TextView label6 = findViewById(R.id.posted);
        label6.setText(prefs.getString("weekly",empty));
        ImageView image6 = findViewById(R.id.eeshwar);
        image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(aspire.this,prefs.getString("income",empty));
            }
        });

        TextView title7 = findViewById(R.id.pastry);
        title7.setText(prefs.getString("believer",empty));
        TextView label7 = findViewById(R.id.miniature);
        label7.setText(prefs.getString("weekly",empty));
        ImageView image7 = findViewById(R.id.daiwik);
        image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(aspire.this,prefs.getString("forestry",empty));
            }
        });

        TextView title8 = findViewById(R.id.surrounds);
        title8.setText(prefs.getString("pong",empty));
        TextView label8 = findViewById(R.id.coma);
        label8.setText(prefs.getString("weekly",empty));
        ImageView image8 = findViewById(R.id.chetana);
        image8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(aspire.this,prefs.getString("madison",empty));
            }
        });

        RelativeLayout root = findViewById(R.id.mainLL);
        root.setBackgroundColor(Color.BLACK);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens marketLinkPrefix + packageName in the app whose package equals marketPackage, if that
     * app resolves it. Otherwise it opens fallbackLinkPrefix + packageName with any handler. It
     * reads fields set in onCreate, so it works only after onCreate.
     */
    public void openStorePage(Context context, String packageName) {
        // The first URI is plain concatenation: prefix "p/" and package "a.b" give "p/a.b".
        // Nothing is escaped, so the stored prefix must already form the start of a valid URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketLinkPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        // Lists every activity that can open the first URI, with no match flags. An empty list
        // leads straight to the fallback.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo info : infos) {
            // Only an activity that belongs to marketPackage is accepted, and the break below
            // makes the first such match win.
            if (info.activityInfo.applicationInfo.packageName.equals(marketPackage)) {
                ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                // Starts the page in its own task rather than on top of this screen. The task is
                // reset if needed, and activities above the target are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setComponent pins the intent to that one activity, so no chooser is shown.
                intent.setComponent(componentName);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        // Also reached when nothing resolves the first URI. The fallback intent has no component,
        // so nothing opens if no app handles it either.
        if (found == false) {
            // The fallback uses fallbackLinkPrefix with the same package name and lets the system
            // pick the handler, which may show a chooser.
            intent= new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLinkPrefix + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app opens the link
            }
        }
    }


}
