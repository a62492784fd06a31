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
 * label, and its image opens the link stored under its own key through luton.
 */
public class aspire extends AppCompatActivity {

    SharedPreferences prefs;
    String preOpenLinkPrefix;
    String preOpenLinkPrefix2;
    String ownPackage;
    String empty;
    String emergeValue;
    public void exits(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Writes the "earliest" value to "emerge" on exit. wake.onResume finishes when "emerge"
        // equals its own "earliest" value, so closing this screen also closes that one on return.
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
        Button anthem = findViewById(R.id.shin);
        anthem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        empty = "";
        // luton joins these prefixes to a package name. The first is tried against the app named
        // by "culture"; the second is the fallback. A missing key gives "", so the URI is then
        // just the package name.
        preOpenLinkPrefix = prefs.getString("editorial", "");
        preOpenLinkPrefix2 = prefs.getString("subroutine", empty);
        emergeValue = prefs.getString("earliest", empty);
        ownPackage = prefs.getString("culture", empty);
        // Stored here as well as in onDestroy, so "emerge" already holds this value while the
        // screen is still open.
        SharedPreferences sharedPreferences = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("emerge", emergeValue).apply();

        TextView baal = findViewById(R.id.norton);
        baal.setText(prefs.getString("olivia",empty));
        TextView vyom = findViewById(R.id.praval);
        vyom.setText(prefs.getString("bride",empty));
        TextView vrajamohan = findViewById(R.id.hariraj);
        vrajamohan.setText(prefs.getString("weekly",empty));
        ImageView subodh = findViewById(R.id.crane);
        subodh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("nerves",empty));
            }
        });

        TextView ujjal = findViewById(R.id.kruger);
        ujjal.setText(prefs.getString("vrajamohan",empty));
        TextView vrajamohan2 = findViewById(R.id.boot);
        vrajamohan2.setText(prefs.getString("weekly",empty));
        ImageView subha = findViewById(R.id.jeremy);
        subha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("santiago",empty));
            }
        });

        TextView sankranti = findViewById(R.id.rationale);
        sankranti.setText(prefs.getString("shines",empty));
        TextView vrajamohan3 = findViewById(R.id.abhijit);
        vrajamohan3.setText(prefs.getString("weekly",empty));
        ImageView raine = findViewById(R.id.umapati);
        raine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("hygiene",empty));
            }
        });

        TextView orchestra = findViewById(R.id.vanilla);
        orchestra.setText(prefs.getString("bluff",empty));
        TextView vrajamohan4 = findViewById(R.id.testament);
        vrajamohan4.setText(prefs.getString("weekly",empty));
        ImageView shyam = findViewById(R.id.suspect);
        shyam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("firstgov",empty));
            }
        });

        TextView elon = findViewById(R.id.clover);
        elon.setText(prefs.getString("primary",empty));
        TextView vrajamohan5 = findViewById(R.id.screening);
        vrajamohan5.setText(prefs.getString("weekly",empty));
        ImageView shuvajit = findViewById(R.id.sights);
        shuvajit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("lois",empty));
            }
        });

        TextView sara = findViewById(R.id.hogan);
        sara.setText(prefs.getString("maalolan",empty));
        TextView vrajamohan6 = findViewById(R.id.posted);
        vrajamohan6.setText(prefs.getString("weekly",empty));
        ImageView satwik = findViewById(R.id.eeshwar);
        satwik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("income",empty));
            }
        });

        TextView gora = findViewById(R.id.pastry);
        gora.setText(prefs.getString("believer",empty));
        TextView vrajamohan7 = findViewById(R.id.miniature);
        vrajamohan7.setText(prefs.getString("weekly",empty));
        ImageView Swapan = findViewById(R.id.daiwik);
        Swapan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("forestry",empty));
            }
        });

        TextView albe = findViewById(R.id.surrounds);
        albe.setText(prefs.getString("pong",empty));
        TextView vrajamohan8 = findViewById(R.id.coma);
        vrajamohan8.setText(prefs.getString("weekly",empty));
        ImageView kamalesh = findViewById(R.id.chetana);
        kamalesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luton(aspire.this,prefs.getString("madison",empty));
            }
        });

        // The root layout is painted black in code after all rows are bound.
        RelativeLayout baalLL = findViewById(R.id.mainLL);
        baalLL.setBackgroundColor(Color.rgb(0, 0, 0));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens preOpenLinkPrefix + packageName in the app whose package equals ownPackage, if that
     * app resolves it. Otherwise it opens preOpenLinkPrefix2 + packageName with any handler. It
     * reads fields set in onCreate, so it works only after onCreate.
     */
    public void luton(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(preOpenLinkPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo info : infos) {
            // Only the first matching activity is used; the break ends the search.
            if (info.activityInfo.applicationInfo.packageName.equals(ownPackage)) {
                ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                // NEW_TASK lets a non-Activity context start this. The other two flags reuse and
                // clear an existing task of that app instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        // Also reached when nothing resolves the first URI. The fallback intent has no component,
        // so nothing opens if no app handles it either.
        if (found == false) {
            intent= new Intent(Intent.ACTION_VIEW, Uri.parse(preOpenLinkPrefix2 + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app opens the link
            }
        }
    }


}
