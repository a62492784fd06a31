/*
 * Runs an entry screen whose mode changes with a launch counter kept in the "pranayfeof"
 * preferences: a review prompt, a "landed" mode that opens a link through openTarget, or an "open
 * link" mode that starts aspire. onCreate picks the mode, fills texts from preferences and
 * preloads an ad through pathik, using the gasket parsed from "steaks". The "emerge" key
 * coordinates leaving and returning. onCreate stores "postponed" there, actions store "emphasis"
 * and aspire stores "earliest". onResume finishes the screen when it finds one of the expected
 * values, and otherwise preloads again.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class wake extends AppCompatActivity {

    /**
     * higginsValue, earliestValue and emphasisValue are the "emerge" values that make onResume
     * finish. The sweep, alaskan and ment values go to pathik together with the holdem fields.
     */
    String higginsValue;
    String earliestValue;
    String sweepValue;
    String alaskanValue;
    String mentValue;

    SharedPreferences prefs;
    /**
     * Reset to 0 in onCreate. The first onResume after it raises the count to 1 and does nothing,
     * so only a return from another screen is checked.
     */
    long resumeCount;
    /**
     * Persisted as "set_or_save_count" and raised by one on each onCreate, so the first launch
     * sees 1.
     */
    long launchCount;
    /**
     * Read from "marching", the number of times the review action was taken. Any non-zero value
     * drops review from the rotation.
     */
    long reviewCount;
    /**
     * onCreate leaves at most one of these three flags true, and actionButton acts on whichever it
     * is.
     */
    boolean landedFlag;
    boolean reviewFlag;
    boolean openLinkFlag;
    Activity activity;
    String postponedValue;
    String emphasisValue;
    String fallenValue;
    /**
     * Set after the review action, so that adButton, now labelled BACK, only closes the screen.
     */
    boolean reviewDone = false;

    @Override
    protected void onDestroy() {
        // Puts "postponed" back into "emerge", the same value onCreate wrote, so a value written
        // by an action does not outlast this screen.
        SharedPreferences sharedPreferences = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("emerge", postponedValue).apply();
        super.onDestroy();
    }

    /**
     * Asks Play for an in-app review. If the request fails, the error is shown as a toast and the
     * store link is opened through openStorePage instead.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestReview (String packageName) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The listener runs once the request completes, so the toast and the fallback come after
        // requestReview has returned.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Launch the review flow.
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Nothing to do once the flow has finished.
                });
            } else {
                // On failure the exception message is shown, and openStorePage takes over with the
                // same package name.
                Toast.makeText(activity,Objects.requireNonNull(task.getException()).getMessage(),Toast.LENGTH_SHORT).show();
                // Fall back to opening the link.
                openStorePage(activity,packageName);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // resumeCount 1 is the resume right after onCreate, so the check starts from the second
        // resume.
        if(this.resumeCount>1)
        {
            boolean changed = true;
            SharedPreferences sharedPreferences = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
            String emergeValue = sharedPreferences.getString("emerge","");

            // If "emerge" equals any of the three stored values, the screen finishes. Clicks write
            // emphasisValue before leaving, and aspire writes earliest. Any other value runs
            // pathik.preloadAd again and the screen stays open.
            if(emergeValue.equals(earliestValue))
            { changed=false; }
            if(emergeValue.equals(higginsValue))
            { changed=false; }
            if(emergeValue.equals(emphasisValue))
            { changed=false; }

            if(changed) {
                Gson gson = new Gson();
                gasket remoteConfig = gson.fromJson(sharedPreferences.getString("steaks",""), gasket.class);
                // Preloads again with the same arguments onCreate uses.
                pathik.preloadAd(activity,alaskanValue,remoteConfig.holdem21,mentValue,remoteConfig.holdem22,sweepValue,remoteConfig.holdem23,false);
            }

            if(!changed)
                finish();

        }
    }

    /**
     * Same logic as aspire.openStorePage, but the prefixes and the target package are read from
     * preferences on each call, so no fields need to be set first.
     */
    public void openStorePage(Context context, String packageName) {
        SharedPreferences prefs2 = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        String marketPackage = prefs2.getString("culture","");
        String marketLinkPrefix = prefs2.getString("editorial","");
        String fallbackLinkPrefix = prefs2.getString("subroutine","");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketLinkPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(marketPackage)) {
                ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                found = true;
                break;
            }
        }
        if (found == false) {
            intent= new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLinkPrefix + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app opens the link
            }
        }
    }

    /**
     * Builds the link from one of two prefixes. A digits-only value such as "12345" gets the
     * "filler" prefix, and anything else, such as "abc", gets "santosh". The result is opened with
     * any handler, and a missing handler is ignored.
     */
    private void openTarget(String linkOrNumber)
    {
        String finalLink;
        SharedPreferences prefs2 = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        if(TextUtils.isDigitsOnly(linkOrNumber))
            // whole number
            finalLink = prefs2.getString("filler","") + linkOrNumber;
        else
            // not whole number
            finalLink = prefs2.getString("santosh","") + linkOrNumber;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalLink));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            // no app opens the link
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so onResume can tell the first resume after creation from a later return.
        resumeCount=0;
        activity = this;
        prefs = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        fallenValue = prefs.getString("fallen","");
        this.launchCount = prefs.getLong("set_or_save_count", 0);
        higginsValue = prefs.getString("higgins","");
        sweepValue = prefs.getString("sweep","");
        earliestValue = prefs.getString("earliest","");
        postponedValue = prefs.getString("postponed","");
        reviewCount = prefs.getLong("marching",0);
        emphasisValue = prefs.getString("emphasis","");
        alaskanValue = prefs.getString("alaskan","");
        mentValue = prefs.getString("ment","");

        // Counted before the mode is chosen, so the first launch gives the rotation a count of 1.
        launchCount=launchCount+1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();

        // Gives "emerge" the "postponed" value. If the user returns without an action replacing
        // it, onResume keeps the screen open unless that value equals one of the three finish
        // values.
        prefs.edit().putString("emerge", postponedValue).apply();

        setContentView(R.layout.intensity);
        Button adButton = findViewById(R.id.dakshi);
        RatingBar ratingBar = findViewById(R.id.hiring);
        // Hidden by default and shown only in review mode below.
        ratingBar.setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.melinda);
        titleText.setText(prefs.getString("anu",""));
        TextView messageText = findViewById(R.id.sandra);
        messageText.setText(prefs.getString("fawaz",""));

        landedFlag =  false;
        reviewFlag =  false;
        openLinkFlag =  false;

        // Once a review has been requested (marching > 0), or when pathik.getShowCount returns
        // non-zero, review drops out. Odd launches then give landed and even ones open link.
        if(pathik.getShowCount(this,this.fallenValue) != 0L || reviewCount != 0) {
            // Launch 5 gives 5 % 2 = 1, so landed; launch 6 gives 0, so open link.
            long lCountMod = launchCount %2l;

            if(lCountMod==1l){ landedFlag =  true; }
            else { openLinkFlag =  true; }
            // if remainder is 1, then its odd number, then landed
            // if remainder is 0, then its even number, then open link etc
        }

        else{
            // cycle through review, landed and open link by launch count
            long lCountMod = launchCount %3l;
            // Launch 1 gives review, 2 landed, 3 open link and 4 review again. A negative stored
            // count gives a negative remainder and sets no flag.
            if(lCountMod==1l){ reviewFlag =  true; }
            if(lCountMod==2l){ landedFlag =  true; }
            if(lCountMod==0l){ openLinkFlag =  true; }

        }


        // Overrides the cycle: with pathik.adsEnabled false and no review yet, every launch is
        // review and adButton is hidden.
        if(!pathik.adsEnabled && reviewCount == 0)
        {reviewFlag =  true; openLinkFlag =  false; landedFlag =  false; adButton.setVisibility(View.GONE);}

        if(reviewFlag)
        {
            ratingBar.setVisibility(View.VISIBLE);
            // From the fourth launch on, review mode hides adButton, leaving the rating bar and
            // actionButton.
            if(launchCount > 3)
            { adButton.setVisibility(View.GONE); }
        }

        TextView modeText = findViewById(R.id.hack);
        // Only one of these texts can apply; with no flag set, modeText keeps the text the layout
        // gives it.
        if(landedFlag)
            modeText.setText(prefs.getString("easton",""));
        if(openLinkFlag)
            modeText.setText(prefs.getString("facsimile",""));
        if(reviewFlag)
            modeText.setText(prefs.getString("suresh",""));

        Gson gson = new Gson();
        // holdem21, holdem22 and holdem23 pair with the alaskan, ment and sweep values in this
        // call.
        gasket remoteConfig = gson.fromJson(prefs.getString("steaks",""), gasket.class);
        pathik.preloadAd(activity,alaskanValue,remoteConfig.holdem21,mentValue,remoteConfig.holdem22,sweepValue,remoteConfig.holdem23,false);

        Button closeButton = findViewById(R.id.modify);
        // closeButton finishes the screen in every mode.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        adButton.setText(prefs.getString("lira",""));
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the review click, adButton shows "BACK" and only closes the screen.
                if(reviewDone)
                {
                    activity.finish();
                }
                else {
                    SharedPreferences sharedPreferences = getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    // The config is parsed again from preferences at tap time rather than reusing
                    // the one from onCreate.
                    gasket configHolder = gson.fromJson(sharedPreferences.getString("steaks",""), gasket.class);
                    // The screen closes only when pathik.showInterstitial returns false.
                    if (pathik.showInterstitial(activity, alaskanValue, configHolder.holdem21, mentValue, configHolder.holdem22, sweepValue, configHolder.holdem23) == false) {
                        activity.finish();
                    }
                }
            }
        });


        Button actionButton = findViewById(R.id.remembers);
        actionButton.setText(prefs.getString("galveston",""));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(landedFlag)
                {
                    // Writes "emphasis" before leaving, so onResume finishes this screen on
                    // return.
                    getSharedPreferences("pranayfeof", Context.MODE_PRIVATE).edit().putString("emerge", emphasisValue).apply();

                    // "stomach" supplies the value that openTarget turns into a link.
                    String linkOrNumber = prefs.getString("stomach","");
                    openTarget(linkOrNumber);
                }


                if(openLinkFlag)
                {
                    // No "emerge" write here: aspire writes "earliest" itself, which also makes
                    // onResume finish.
                    activity.startActivity(new Intent(activity,aspire.class));
                }

                if(reviewFlag)
                {
                    getSharedPreferences("pranayfeof", Context.MODE_PRIVATE).edit().putString("emerge", emphasisValue).apply();
                    // Uses the reviewCount read in onCreate. actionButton is hidden below, so one
                    // screen adds at most 1, and the next launch uses the two-way rotation.
                    getSharedPreferences("pranayfeof", Context.MODE_PRIVATE).edit().putLong("marching", reviewCount+1).apply();
                    String packageName = getPackageName();
                    // requestReview is marked for Lollipop and later, so older devices go straight
                    // to the store page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(packageName);
                    }else {
                        openStorePage(activity, packageName);
                    }
                    // Switches the screen to its after-review state: adButton becomes the BACK
                    // button, and the rating bar, mode text and actionButton disappear.
                    adButton.setVisibility(View.VISIBLE);
                    adButton.setText("BACK");
                    adButton.setBackgroundResource(R.drawable.toons);
                    ratingBar.setVisibility(View.GONE);
                    modeText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    reviewDone = true;
                }
            }
        });

    }

}
