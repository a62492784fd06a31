/*
 * Manages interstitial ads across AdMob, Audience Network and Unity Ads, taking network names, ad
 * units and limits from preference strings. initAdsAndConfig runs initAds and stores a default
 * JSON config when none exists. It then applies that config and, when online, compares a version
 * number in Firebase Realtime Database and pulls a newer config if there is one. preloadAd and
 * showInterstitial each pick the first of up to three placements that is still under its daily
 * show and click counts. loadAd runs one load at a time, and showAd counts and displays the loaded
 * ad. Nearly all state sits in static fields shared by these calls and the SDK callbacks, and
 * every counter lives in the "pranayfeof" preferences under a key built from a prefix, the current
 * day and the placement key.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class pathik {

    /**
     * Set by the random roll in applyStoredConfig each time it runs, and reset to true by initAds
     * before that roll; when false, preloadAd and showInterstitial return false without loading.
     */
    public static boolean adsEnabled;
    /**
     * Set when an AdMob load succeeds; cleared when a new load starts, when the ad is shown and
     * when a load fails.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    private static InterstitialAd fbInterstitial;
    /**
     * Created in loadAd before a Unity load starts; isAdReady treats null as no Unity ad.
     */
    private static IUnityAdsShowListener unityShowListener;
    private static int dailyLimit;
    /**
     * Key passed to the latest showAd call; the click callbacks of all three networks count clicks
     * under it.
     */
    private static String lastPlacement;
    private static String chosenPlacement;
    /**
     * Placement key of the latest loadAd; showAd counts shows under it and the load-failure
     * callbacks mark it with 9999.
     */
    private static String chosenKey;
    private static String selectedKey;
    /**
     * firstKey to thirdConfig hold the arguments of the last preloadAd call, so a load-failure
     * callback can rerun the same selection.
     */
    private static String firstKey;
    private static String secondKey;
    private static String thirdKey;
    private static String firstConfig;
    private static schedule selectedSchedule;
    private static String secondConfig;
    private static String thirdConfig;
    /**
     * Schedule of the load in flight; the load callbacks read its frequency values when
     * showWhenLoaded is set.
     */
    private static schedule loadingSchedule;
    private static long encodedValue;
    private static String activeAdUnit;
    /**
     * True from the start of loadAd until a load callback, an error callback or a failed start
     * clears it.
     */
    private static boolean loadInProgress;
    /**
     * Counts loads started since the last initAds; isAdReady reports nothing ready while it is
     * zero.
     */
    private static int loadAttempts;
    private static boolean debugMode;
    /**
     * Set by showAd before displaying an ad and cleared by the network callbacks, so a second show
     * cannot start while one is on screen.
     */
    private static boolean showInProgress;
    private static boolean adMobLoaded;
    private static boolean startShowFlag;
    private static boolean unityLoaded;
    private static String adMobNetwork;
    private static String fbNetwork;
    private static String unityNetwork;
    /**
     * Unity placement id taken from the part after '#', read later by the init listener and by
     * showAd.
     */
    private static String unityAdUnit = "";
    private static String numberDefault;
    private static Activity pendingActivity;
    private static Activity loadActivity;
    private static Activity currentActivity;
    private static boolean pendingFlag;
    /**
     * Set to "" by initAds and used as the getString default almost everywhere, so initAds must
     * run before the other methods.
     */
    private static String emptyString;
    private static String errorTag;
    private static String activeNetwork;
    private static Context appContext;
    private static Context toastContext;
    private static schedule matchedSchedule;
    private static SharedPreferences prefs;
    private static String dateSeparator;
    private static Activity appActivity;
    private static FirebaseDatabase database;
    /**
     * Version of the stored config; initAdsAndConfig compares it with remoteStamp.
     */
    private static Long localStamp;
    private static Long remoteStamp;
    /**
     * Version given to the default config, parsed in initAds from the same "elevated" string as
     * the cap range.
     */
    private static long defaultStamp;
    /**
     * Copied from the caller in loadAd; the load callbacks show the ad at once only when it is
     * true.
     */
    private static boolean showWhenLoaded;
    private static AdRequest adRequest;

    /**
     * Counts this request for the placement and returns false when the placement is due to be shown.
     */
    private  static boolean isRequestBlocked (Activity activity, String key, Long skippedRequests, Long requestInterval, Long capLimit)
    {
        String requestKey;
        // Every counter, cap and setting in this class lives in this one "pranayfeof" preferences
        // file.
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =    prefs.edit();
        requestKey = "ensemble"+key;
        // The counter is saved before the decision below, so a call that returns true is counted
        // too.
        Long requests = prefs.getLong(requestKey,0);
        requests=requests+1;
        editor.putLong(requestKey,requests);
        editor.apply();
        // initAds writes this cap as a random value from 1 to capRange for each placement at
        // start; this method only reads it.
        String capKey="bang"+key;
        // A cap that was never stored reads as 0, which passes cap < capLimit whenever capLimit is
        // positive.
        Long cap = prefs.getLong(capKey,0);
        // The request counter has no date in its key, so it runs across days. With
        // skippedRequests = 2 and requestInterval = 3 the placement is due on requests 3, 6, 9 and
        // so on. A requestInterval of zero throws ArithmeticException.
        Long sinceFirst = requests-skippedRequests-1;
        // Example: with cap 2 and capLimit 3, a due request returns false; with cap 4 every
        // request returns true until initAds rolls a new cap. The first skippedRequests requests
        // are always blocked, because requests must be greater than skippedRequests.
        if(requests > skippedRequests && sinceFirst%requestInterval ==0 && cap<capLimit)
        {
            return false;
        }
        else {


            return true;
        }

    }

    /**
     * Builds the default config from individual preference strings and stores it as JSON under
     * "steaks", with defaultStamp as its version. initAds must have set defaultStamp and
     * emptyString first.
     */
    private static void persistConfig(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        gasket config = new gasket();
        // terribly is always saved as zero in the default config.
        config.terribly = 0L;
        // With emptyString as the default, parseLong throws NumberFormatException if a key is
        // missing, so these four keys must already hold decimal numbers. menus is the percentage
        // that applyStoredConfig uses for the adsEnabled roll.
        config.menus = Long.parseLong(prefs.getString("nuke", emptyString));
        config.inventory = Long.parseLong(prefs.getString("tungsten", emptyString));
        config.bubbles = Long.parseLong(prefs.getString("utensils", emptyString));
        config.saga = Long.parseLong(prefs.getString("allegedly", emptyString));
        config.process = prefs.getString("remark", emptyString);
        config.sand = prefs.getString("stomach", emptyString);
        config.deborah = prefs.getString("thirumani", emptyString);
        config.krishnachandra = prefs.getString("avon", emptyString);
        // The eighteen holdem values are the config strings that preloadAd turns into schedules;
        // applyStoredConfig passes holdem11 to holdem13 to the startup preload.
        config.holdem11 = prefs.getString("klein11", "");
        config.holdem12 = prefs.getString("klein12", "");
        config.holdem13 = prefs.getString("klein13", "");
        config.holdem14 = prefs.getString("klein14", "");
        config.holdem15 = prefs.getString("klein15", "");
        config.holdem16 = prefs.getString("klein16", "");
        config.holdem21 = prefs.getString("klein21", "");
        config.holdem22 = prefs.getString("klein22", "");
        config.holdem23 = prefs.getString("klein23", "");
        config.holdem24 = prefs.getString("klein24", "");
        config.holdem25 = prefs.getString("klein25", "");
        config.holdem26 = prefs.getString("klein26", "");
        config.holdem31 = prefs.getString("klein31", "");
        config.holdem32 = prefs.getString("klein32", "");
        config.holdem33 = prefs.getString("klein33", "");
        config.holdem34 = prefs.getString("klein34", "");
        config.holdem35 = prefs.getString("klein35", "");
        config.holdem36 = prefs.getString("klein36", "");
        Gson gson = new Gson();
        // Gson writes the config object as JSON; applyStoredConfig reads it back with fromJson
        // into the same class.
        String configJson = gson.toJson(config);
        SharedPreferences.Editor editor = prefs.edit();
        // This version stamp is what initAdsAndConfig compares with the Firebase "geology" value.
        editor.putLong("stranded", defaultStamp);
        editor.putString("steaks", configJson);
        editor.apply();
    }

    /**
     * Returns today's click count for a placement, stored under "acted" plus the day plus the key
     * and increased by the click callbacks in loadAd; preloadAd and showInterstitial compare it
     * with dailyClickLimit.
     */
    private static long getClickCount(Activity activity, String key) {
        String date = "";
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        Date d = new Date(System.currentTimeMillis());
        // java.sql.Date.toString gives a dashed year-month-day string in the default time zone.
        // With the dashes removed the key changes at local midnight, so every daily count starts
        // again at zero under a new key.
        date = d.toString();
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        }

        String clickKey = "acted" + date.replace("-","")+key;
        return prefs.getLong(clickKey, 0);
    }

    /**
     * Picks the first of three placements that has a configured unit and is below its daily
     * failure and click limits, and starts loading its ad.
     */
    public static boolean preloadAd(Activity activity, String key1, String config1, String key2, String config2, String key3, String config3,    boolean show) {
        // The raw arguments are stored before the null checks, so a retry from a failure callback
        // replaces null with "" again.
        firstConfig = config1;
        secondConfig = config2;
        thirdConfig = config3;
        firstKey=key1;
        secondKey=key2;
        thirdKey=key3;
        if (firstConfig == null) {
            firstConfig = "";
        }
        schedule firstCfg = new schedule(firstConfig);
        if (secondConfig == null) {
            secondConfig = "";
        }
        schedule secondCfg = new schedule(secondConfig);
        if (thirdConfig == null) {
            thirdConfig = "";
        }
        schedule thirdCfg = new schedule(thirdConfig);

        if (adsEnabled) {
            long shows = getShowCount(activity, key1);
            long clicks = getClickCount(activity, key1);
            matchedSchedule = null;
            // selectedKey starts as a single space and keeps it when nothing matches; only
            // matchedSchedule decides the outcome.
            selectedKey = " ";
            // A placement is eligible only with a non-empty adUnit, today's shows below
            // dailyShowLimit and today's clicks below dailyClickLimit. The first eligible one
            // wins, so key1 has priority.
            if ((firstCfg.adUnit.equals("") == false) && shows < firstCfg.dailyShowLimit && clicks < firstCfg.dailyClickLimit) {
                matchedSchedule = firstCfg;
                selectedKey = key1;
            } else {
                shows = getShowCount(activity, key2);
                clicks = getClickCount(activity, key2);
                if ((secondCfg.adUnit.equals("") == false) && shows < secondCfg.dailyShowLimit && clicks < secondCfg.dailyClickLimit) {
                    matchedSchedule = secondCfg;
                    selectedKey = key2;
                } else {
                    shows = getShowCount(activity, key3);
                    clicks = getClickCount(activity, key3);
                    if ((thirdCfg.adUnit.equals("") == false) && shows < thirdCfg.dailyShowLimit && clicks < thirdCfg.dailyClickLimit) {
                        matchedSchedule = thirdCfg;
                        selectedKey = key3;
                    }
                }
            }
            if (matchedSchedule != null) {
                // selectedSchedule is shared with showInterstitial; here it records the schedule
                // chosen for loading.
                selectedSchedule = matchedSchedule;

                // loadAd returns at once if a load is already in flight, yet this still returns
                // true, so true means a placement was eligible and not that a load started.
                loadAd(matchedSchedule, activity, selectedKey, show);
                return true;
            }
            // Clearing these makes isAdReady return false, so showInterstitial will not show an ad
            // loaded earlier for another placement.
            activeNetwork = null;
            activeAdUnit = null;
            return false;
        }
        return false;
    }

    /**
     * Initializes the ad networks, applies the stored config and, when online, checks Firebase
     * for a newer config.
     */
    public static void initAdsAndConfig(Activity activity, boolean start) {
        
        // initAds must run first: it sets emptyString, defaultStamp and the network names that
        // everything below reads.
        initAds(activity);
        

        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        // The first-run test is repeated here after initAds, so a config written in between is
        // picked up.
        String data = prefs.getString("steaks", emptyString);
        localStamp = 0L;
        // appActivity outlives this call because the Firebase listeners below run later and use it
        // for preferences and toasts.
        appActivity = activity;
        // startShowFlag is handed to the startup preloadAd in applyStoredConfig and decides
        // whether the first loaded ad is shown as soon as it arrives.
        startShowFlag = start;
        
        
        if (data.equals(emptyString) == false) {
            localStamp = prefs.getLong("stranded", 0);
        }
        // A missing JSON string or a stored version of 0 counts as first run: the defaults are
        // saved and localStamp becomes defaultStamp.
        if (localStamp == 0) {
            persistConfig(activity);
            localStamp = defaultStamp;
        }

        // The stored config is applied before the network check, so an offline start still rolls
        // adsEnabled and preloads with the last saved settings.
        applyStoredConfig(activity);
        if (isNetworkConnected(activity) == false) {
            return;
        }
        
        try {
            
            remoteStamp = null;
            
            FirebaseApp.initializeApp(activity);
            database = FirebaseDatabase.getInstance();

            
            // The database path is the two stored strings joined together; uploadConfig and
            // fetchRemoteConfig build the same path from the same keys.
            String ref1 = prefs.getString("effect",emptyString);
            String ref2 = prefs.getString("jamestown",emptyString);
            String path = ref1+ref2;
            DatabaseReference myRef = database.getReference(path);
            // Only the single "geology" value is read here, so the full config is downloaded only
            // when its version is newer.
            myRef.child("geology").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    
                    remoteStamp = dataSnapshot.getValue(Long.class);
                    // With no version in the database, the default config is uploaded and
                    // defaultStamp is taken as the remote version. The upload is asynchronous and
                    // the comparison below does not wait for it.
                    if (remoteStamp == null) {
                        uploadConfig(appActivity);
                        remoteStamp = defaultStamp;
                    }
                    
                    // Example: with localStamp 4, a remote value of 7 triggers fetchRemoteConfig,
                    // while 4 or 2 leaves the stored config in place.
                    if (remoteStamp > localStamp) {
                        fetchRemoteConfig(appActivity);
                    }
                    
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (debugMode) {
                        Toast.makeText(appActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            if (debugMode) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the first eligible placement if its ad is already loaded, otherwise starts loading it.
     */
    public static boolean showInterstitial(Activity activity, String key1, String config1, String key2, String config2, String key3, String config3)
    {
       
        // The load callbacks use currentActivity to show the ad and write counters, so it follows
        // the most recent caller.
        currentActivity = activity;
        // Unlike preloadAd, this method does not store its configs in firstConfig and the related
        // fields, so a load failure that starts here retries with the arguments of the last
        // preloadAd call.
        schedule firstCfg = new schedule(config1 == null ? "" : config1);
        schedule secondCfg = new schedule(config2 == null ? "" : config2);
        schedule thirdCfg = new schedule(config3 == null ? "" : config3);

        if (adsEnabled) {
            long shows = getShowCount(activity, key1);
            long clicks = getClickCount(activity, key1);
            selectedSchedule = null;
            chosenPlacement = " ";
            if ((firstCfg.adUnit.equals("") == false) && shows < firstCfg.dailyShowLimit && clicks < firstCfg.dailyClickLimit) {
                selectedSchedule = firstCfg;
                chosenPlacement = key1;
            } else {
                shows = getShowCount(activity, key2);
                clicks = getClickCount(activity, key2);
                if ((secondCfg.adUnit.equals("") == false) && shows < secondCfg.dailyShowLimit && clicks < secondCfg.dailyClickLimit) {
                    selectedSchedule = secondCfg;
                    chosenPlacement = key2;
                } else {
                    shows = getShowCount(activity, key3);
                    clicks = getClickCount(activity, key3);
                    if ((thirdCfg.adUnit.equals("") == false) && shows < thirdCfg.dailyShowLimit && clicks < thirdCfg.dailyClickLimit) {
                        selectedSchedule = thirdCfg;
                        chosenPlacement = key3;
                    }
                }
            }
            if (selectedSchedule != null) {

                // If the chosen ad is not loaded, a load starts with show set to true and this
                // returns true although nothing is on screen yet; the load callback shows it if
                // isRequestBlocked allows.
                if (isAdReady(activity, selectedSchedule.network, selectedSchedule.adUnit) == false) {
                    loadAd(selectedSchedule, activity, chosenPlacement, true);
                    return true;
                }

                // isRequestBlocked counts this request as well, so every call advances the
                // frequency counter even when nothing is shown.
                if (isRequestBlocked(activity, chosenPlacement, selectedSchedule.skippedRequests, selectedSchedule.requestInterval, selectedSchedule.capLimit) != true) {
                    try {
                        pendingActivity = activity;
                        // toastContext is the application context, so debug toasts from showAd and
                        // isAdReady do not depend on this activity staying alive.
                        toastContext = activity.getApplicationContext();
                        // chosenPlacement becomes lastPlacement inside showAd, so later clicks are
                        // counted under it.
                        showAd(activity, selectedSchedule.network, chosenPlacement);
                        return true;
                    } catch (Exception ex) {
                        Log.e("confirms", ex.getMessage() + errorTag);
                        if (debugMode) {
                            Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the same config as persistConfig from the preference strings, wraps it with
     * defaultStamp as its version and writes it to the Firebase path; setValue replaces whatever
     * data is already stored at that path.
     */
    private static void uploadConfig(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        gasket config = new gasket();
        config.sand = prefs.getString("stomach", emptyString);
        // parseLong follows the same rule as in persistConfig: each of these numeric keys must
        // hold a decimal number or NumberFormatException is thrown.
        config.menus = Long.parseLong(prefs.getString("nuke", emptyString));
        config.holdem13 = prefs.getString("klein13", "");
        config.holdem15 = prefs.getString("klein15", "");
        config.holdem33 = prefs.getString("klein33", "");
        config.inventory = Long.parseLong(prefs.getString("tungsten", emptyString));
         config.terribly = 0L;
        config.holdem24 = prefs.getString("klein24", "");
        config.bubbles = Long.parseLong(prefs.getString("utensils", emptyString));
        config.holdem25 = prefs.getString("klein25", "");
        config.holdem22 = prefs.getString("klein22", "");
        config.holdem36 = prefs.getString("klein36", "");
        config.holdem16 = prefs.getString("klein16", "");
        config.holdem21 = prefs.getString("klein21", "");
        config.holdem34 = prefs.getString("klein34", "");
        config.process = prefs.getString("remark", emptyString);
        config.holdem23 = prefs.getString("klein23", "");
        config.holdem32 = prefs.getString("klein32", "");
        config.krishnachandra = prefs.getString("avon", emptyString);
        config.holdem26 = prefs.getString("klein26", "");
        config.holdem12 = prefs.getString("klein12", "");
        config.holdem11 = prefs.getString("klein11", "");
        config.deborah = prefs.getString("thirumani", emptyString);
        config.holdem14 = prefs.getString("klein14", "");
        config.holdem35 = prefs.getString("klein35", "");
        config.saga = Long.parseLong(prefs.getString("allegedly", emptyString));
        config.holdem31 = prefs.getString("klein31", "");
        satyavan wrapper = new satyavan();
        // geology carries the version that initAdsAndConfig compares. lighthouse carries the same
        // fields that persistConfig stores locally.
        wrapper.geology = defaultStamp;
        wrapper.lighthouse = config;
        String ref2 =  prefs.getString("effect",emptyString);
        String ref3 =  prefs.getString("jamestown",emptyString);
        String path = ref2+ref3;
        // This relies on database, which initAdsAndConfig sets before its listener can call this
        // method.
        DatabaseReference myRef = database.getReference(path);
       // setValue writes asynchronously; the caller goes on without waiting for the write to
       // finish.
       myRef.setValue(wrapper);
    }

    /**
     * Parses the stored JSON config, rolls adsEnabled, sets debugMode and preloads the three
     * startup placements. It runs at start and after each remote fetch, so every call rolls
     * adsEnabled again.
     */
    private static void applyStoredConfig(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // This reads the locally stored JSON, not Firebase. If "steaks" is empty, fromJson returns
        // null and the next access throws, so initAdsAndConfig and initAds store a default config
        // first.
        gasket config = gson.fromJson(prefs.getString("steaks", emptyString), gasket.class);
        Random random = new Random();
        int roll = random.nextInt(100);
        roll = roll + 1;

        // roll is uniform over 1..100, so menus acts as the percentage of starts with ads
        // enabled. With menus = 30, about 30 in 100 starts get ads; 100 or more enables them
        // always, 0 or less never. adsEnabled gates both preloadAd and showInterstitial.
        if (roll>config.menus) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }
        
        String debug = prefs.getString("omission", emptyString);
        // debugMode is on only when the config's krishnachandra value equals the stored "omission"
        // string; it turns on the error toasts across this class.
        if (config.krishnachandra.equals(debug)) {
            debugMode = true;
        } else {
            debugMode = false;
        }


        // These placement keys are read from preferences on every call, so a new bundled config
        // takes effect on the next apply.
        String thirdPlacement = prefs.getString("elaborate", emptyString);
        String secondPlacement = prefs.getString("manga", emptyString);
        // The startup placements come from keys "sameer", "manga" and "elaborate", paired with
        // holdem11..13. Their order sets the priority in preloadAd.
        preloadAd(activity, prefs.getString("sameer", emptyString), config.holdem11,    secondPlacement, config.holdem12,    thirdPlacement, config.holdem13,  startShowFlag);
    }

    private static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        return ni.isConnected();
    }

    /**
     * Returns today's show count for a placement from "oldest" plus the day plus the key. showAd
     * increases it by one per show, and a marked load failure sets it to 9999.
     */
    public static long getShowCount(Activity activity, String key) {
        String date = "";
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        Date d = new Date(System.currentTimeMillis());
        date = d.toString();
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        }

        String showKey = "oldest" + date.replace("-","")+key;
        return prefs.getLong(showKey, 0);
    }

    /**
     * Decodes the bundled raw config and stores its quoted key/value pairs in preferences.
     */
    public static  void storeBundledConfig(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        BufferedReader reader = null;
        try {
            // The raw resource holds hex text, since decodeHexXor parses it two characters at a
            // time.
            InputStream data = activity.getResources().openRawResource(R.raw.bulk);
            reader = new BufferedReader(new InputStreamReader(data));
            String template = "com.hd.greenwallpaper.beautifulgreenwallpapergoogle";
            char[] buffer = new char[data.available()];
            reader.read(buffer);
            reader.close();
            String fileHex = new String(buffer);
            // The decode key is the hex form of XOR-ing the two fixed strings, so it is made only
            // of hex digit characters; decodeHexXor then repeats it to the payload length.
            String key = xorHex(template, "repapllawneerglufituaeb.repapllawneerg.dh.moc");
            String payload = decodeHexXor(fileHex, key);
            SharedPreferences.Editor editor = preferences.edit();
            // Each line is split on double quotes and the second and fourth pieces become name and
            // value. For example, a line "abc": "xyz", splits into five pieces, so abc is stored
            // as xyz; lines with fewer than four pieces are skipped.
            for (String line : payload.split("\n")) {
                String[] parts = line.split("\"");
                if (parts.length > 3) {
                    String name = parts[1];
                    String value = parts[3];
                    // A name that appears twice keeps the value of its last line, since later
                    // putString calls override earlier ones in the same editor.
                    editor.putString(name, value);
                }
            }
            editor.apply();
        } catch (IOException ex) {
            Log.e("ContentValues", ex.getMessage());
        } finally {
            try {
                if (reader != null) {
                    // On success the reader was already closed above; closing a closed
                    // BufferedReader again has no effect.
                    reader.close();
                }
            } catch (IOException closeEx) {
                Log.e("ContentValues", closeEx.getMessage());
            }
        }
    }

    /**
     * Starts loading an interstitial for the schedule on its network and stores in static fields
     * everything the callbacks need. The callbacks count clicks, mark failed placements, retry the
     * selection and show the ad when showWhenLoaded is set.
     */
    private static void loadAd(schedule sch, Activity activity, String key, boolean show) {
        // Only one load can be in flight. The load and error callbacks, or a load that cannot
        // start, clear this flag before a new load can start.
        if (loadInProgress) {
            return;
        }
        loadInProgress = true;
        prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        // loadAttempts only grows here, which lets isAdReady tell a fresh start with no load yet
        // from a later state.
        loadAttempts = loadAttempts + 1;
        currentActivity = activity;
        showWhenLoaded = show;
        activeNetwork = sch.network;
        loadActivity = activity;
        loadingSchedule = sch;
        appContext = activity.getApplicationContext();
        chosenKey = key;
        encodedValue = sch.encoded;
        activeAdUnit = sch.adUnit;
        try {

            // Earlier ad objects and loaded flags are dropped before the new load, so isAdReady
            // cannot report an ad from an earlier placement or network as ready.
            unityShowListener = null;
            unityLoaded = false;
            fbInterstitial = null;
            adMobInterstitial = null;
            pendingFlag = false;
            adMobLoaded = false;
            // Network names are compared with the strings initAds read from preferences; a name
            // matching none of the three falls through to the last branch.
            if (activeNetwork.equals(adMobNetwork)) {
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(new String[]{"your device id should go here"})).build());
                adRequest = new AdRequest.Builder().build();
                // This content callback is attached in onAdLoaded, so it applies only to an ad
                // that actually loaded.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing both flags on dismissal lets the next showInterstitial call
                        // start a load or show again.
                        loadInProgress = false;
                        showInProgress = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                        loadInProgress =    false;
                        showInProgress = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is cleared once the ad is shown, so the same AdMob ad is
                        // never shown twice. The next showInterstitial call sees it as not ready
                        // and loads again.
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdClicked() {

                        String date = "";
                        // Clicks are counted under lastPlacement, which showAd set, and also under
                        // the shared key stored as "fallen". preloadAd and showInterstitial
                        // compare the first count with dailyClickLimit.
                        SharedPreferences pref = currentActivity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        Date d = new Date(System.currentTimeMillis());
                        date = d.toString();
                        if (date == null) {
                            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }

                        String clickKey = "acted" + date.replace("-","")+lastPlacement;

                        Long count = pref.getLong(clickKey, 0);
                        editor.putLong(clickKey, count + 1);
                        String totalKey = "acted" + date.replace("-","")+pref.getString("fallen", emptyString);
                        count = pref.getLong(totalKey, 0);
                        editor.putLong(totalKey, count + 1);
                        editor.apply();


                        showInProgress = false;
                    }
                };
                InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobLoaded = true;
                        adMobInterstitial = interstitialAd;
                        loadInProgress = false;
                        // The callback must be set before show is called, because
                        // onAdShowedFullScreenContent clears adMobInterstitial and the dismiss
                        // callback clears the busy flags.
                        adMobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // showWhenLoaded comes from the caller, but isRequestBlocked still decides,
                        // and its counter advances on this call too.
                        if (showWhenLoaded) {
                            boolean blocked = isRequestBlocked(currentActivity, chosenKey,    loadingSchedule.skippedRequests, loadingSchedule.requestInterval, loadingSchedule.capLimit);  
                            if (blocked == false) {
                                showAd(currentActivity, loadingSchedule.network,    chosenKey);
                            }
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadInProgress = false;
                        Log.i("avalanche", loadAdError.getMessage());
                        adMobInterstitial = null;
                        // Only error codes 3 and 1 mark the placement and retry; any other failure
                        // just clears the ad and leaves the placement eligible for the next call.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
                            String date = "";
                            SharedPreferences prefs = currentActivity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            Date d = new Date(System.currentTimeMillis());
                            date = d.toString();
                            if (date == null) {
                                date = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
                            }

                            // Mark this placement as exhausted for today so the next one is tried
                            String showKey = "oldest" + date.replace("-","")+chosenKey;
                            // Writing 9999 pushes today's show count past any limit below that
                            // value, so preloadAd skips this placement until the day part of the
                            // key changes.
                            editor.putLong(showKey,9999);
                            editor.apply();
                            // loadInProgress was cleared above, so this retry through preloadAd can
                            // start loading the next placement. Without that, the nested loadAd
                            // would return at once.
                            preloadAd(currentActivity, firstKey, firstConfig, secondKey, secondConfig, thirdKey, thirdConfig, showWhenLoaded);
                        }
                    }
                };
                com.google.android.gms.ads.interstitial.InterstitialAd.load(loadActivity, activeAdUnit,
                        adRequest, adLoadCallback);
            } else if (activeNetwork.equals(fbNetwork)) {
                // The Audience Network ad is created with the unit id, and the listener is
                // attached through buildLoadAdConfig when loading starts.
                fbInterstitial = new InterstitialAd(loadActivity, activeAdUnit);
                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // showInProgress is cleared here and in several other callbacks, so it
                        // stays set only briefly after show is called.
                        showInProgress = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        showInProgress = false;
                        fbInterstitial = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadInProgress =    false;
                        showInProgress = false;
                        fbInterstitial = null;
                        System.out.println(adError.getErrorMessage());
                        if (debugMode) {
                            Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        // These five error codes mark the placement as used up for today and retry
                        // the selection, as the AdMob branch does for its two codes; other errors
                        // only clear the ad.
                        if ((adError.getErrorCode()==1001) || (adError.getErrorCode()==1002) ||
                                (adError.getErrorCode()==1011) ||
                                (adError.getErrorCode()==1012) ||
                                (adError.getErrorCode()==1203)) {
                            String date = "";
                            SharedPreferences prefs = currentActivity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            Date d = new Date(System.currentTimeMillis());
                            date = d.toString();
                            if (date == null) {
                                date = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
                            }

                            // Mark this placement as exhausted for today so the next one is tried
                            String showKey = "oldest" + date.replace("-","")+chosenKey;
                            editor.putLong(showKey, 9999);
                            editor.apply();
                            preloadAd(currentActivity, firstKey, firstConfig, secondKey, secondConfig, thirdKey,    thirdConfig,    showWhenLoaded);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No loaded flag is kept for this network; isAdReady asks
                        // fbInterstitial.isAdLoaded instead.
                        loadInProgress = false;
                        if (showWhenLoaded) {
                            boolean blocked = isRequestBlocked(currentActivity, chosenKey,    loadingSchedule.skippedRequests, loadingSchedule.requestInterval, loadingSchedule.capLimit);  
                            if (blocked == false) {
                                showAd(currentActivity, loadingSchedule.network,    chosenKey);
                            }
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        String date = "";
                        SharedPreferences pref = currentActivity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        Date d = new Date(System.currentTimeMillis());
                        date = d.toString();
                        if (date == null) {
                            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }

                        String clickKey = "acted" + date.replace("-","")+lastPlacement;

                        Long count = pref.getLong(clickKey, 0);
                        editor.putLong(clickKey, count + 1);
                        // The shared total uses the key stored as "fallen", the same key showAd
                        // uses for its total show count.
                        String totalKey = "acted" + date.replace("-","")+pref.getString("fallen", emptyString);
                        count = pref.getLong(totalKey, 0);
                        editor.putLong(totalKey, count + 1);
                        editor.apply();

                        // Clearing the ad on click means isAdReady reports nothing ready
                        // afterwards, so the next request loads again.
                        fbInterstitial = null;
                        showInProgress = false;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        showInProgress = false;
                    }
                };


                fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig()
                                .withAdListener(listener)
                                .build());
            } else if (activeNetwork.equals(unityNetwork)) {
                // The unit is stored as "<game id>#<placement id>"
                String[] ids = activeAdUnit.split("#");
                String unityGameId = "";
                unityAdUnit = "";
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityAdUnit = ids[1];

                    // The show listener is created before loading, and isAdReady checks that it is
                    // not null before trusting unityLoaded.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowComplete(String placementId,
                                                           UnityAds.UnityAdsShowCompletionState state) {
                            showInProgress = false;
                        }

                        @Override
                        public void onUnityAdsShowFailure(String placementId,
                                                          UnityAds.UnityAdsShowError error, String errorString) {
                            showInProgress = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            showInProgress = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {

                            // showInProgress is cleared before the click is counted, like the
                            // other Unity show callbacks.
                            showInProgress = false;
                            String date = "";
                            SharedPreferences pref = currentActivity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            Date d = new Date(System.currentTimeMillis());
                            date = d.toString();
                            if (date == null) {
                                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }

                            // Click counting follows the same scheme as the AdMob and Audience
                            // Network callbacks: lastPlacement plus the shared total.
                            String clickKey = "acted" + date.replace("-","")+lastPlacement;

                            Long count = pref.getLong(clickKey, 0);
                            editor.putLong(clickKey, count + 1);
                            String totalKey = "acted" + date.replace("-","")+pref.getString("fallen", emptyString);
                            count = pref.getLong(totalKey, 0);
                            editor.putLong(totalKey, count + 1);
                            editor.apply();


                        }
                    };
                    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            // unityLoaded stays true until showAd clears it, so the ad counts as
                            // ready only between load and show.
                            unityLoaded = true;
                            loadInProgress = false;
                            if (showWhenLoaded) {
                                boolean blocked = isRequestBlocked(currentActivity, chosenKey,    loadingSchedule.skippedRequests, loadingSchedule.requestInterval, loadingSchedule.capLimit);  
                                if (blocked == false) {
                                    showAd(currentActivity, loadingSchedule.network,    chosenKey);
                                }
                            }

                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId,
                                                           UnityAds.UnityAdsLoadError error, String message) {
                            // A Unity load failure does not set the 9999 mark, so the same
                            // placement is picked again on the next call.
                            loadInProgress = false;
                            Log.e("UnityAdsExample",
                                    "Unity Ads failed to load ad for " + placementId
                                            + " with error: ["
                                            + error + "] " + message);
                        }
                    };
                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            // Loading waits for initialization to finish, so the load starts only
                            // from this success callback.
                            UnityAds.load(unityAdUnit,
                                        unityAdsLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(
                                UnityAds.UnityAdsInitializationError error,
                                String message) {
                            // On failed initialization nothing is loaded and loadInProgress is
                            // cleared, so the next call can try again.
                            loadInProgress = false;
                        }
                    };
                    // Initialization runs again on every Unity load; the third argument turns the
                    // SDK's test mode off.
                    UnityAds.initialize(loadActivity, unityGameId, false,    unityAdsInitializationListener);
                } else {
                    loadInProgress = false;
                }
            } else {
                // An unknown network name ends the load at once; in debug mode the stored
                // "estimates" text is shown as a toast.
                loadInProgress = false;
                if (debugMode) {
                    SharedPreferences prefs = appContext.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                    Toast.makeText(appContext, prefs.getString("estimates", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Any exception while starting a load clears the flag, so a failed start does not
            // block later loads.
            loadInProgress = false;
            System.out.println(ex.getMessage());
            Log.e("confirms", ex.getMessage() + errorTag);
            if (debugMode) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the last load matches the requested network and unit and still has a usable
     * ad, returning false on any mismatch or exception.
     */
    private static boolean isAdReady(Activity activity, String network, String unitId) {

        currentActivity = activity;
        // activeNetwork is null before the first load and after preloadAd finds no eligible
        // placement.
        if (activeNetwork == null) {
            return false;
        }
        // The network and unit must equal those of the latest loadAd, so an ad loaded for a
        // different unit is never reported ready for this one.
        if (activeNetwork.equals(network) == false) {
            return false;
        }
        if (activeAdUnit.equals(unitId) == false) {
            return false;
        }
        if (loadActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        try {
            // initAds resets loadAttempts, so no ad counts as ready until a load has started in
            // this run.
            if (loadAttempts == 0) {
                return false;
            }
            if (network.equals(adMobNetwork)) {
                // adMobInterstitial is null once the ad has been shown, so a shown ad is never
                // reported ready again.
                if (adMobInterstitial == null) {
                    return false;
                }
                // adMobLoaded is set in onAdLoaded, and adMobInterstitial is cleared once the ad is
                // shown, so both must hold.
                return adMobLoaded;
            } else if (network.equals(fbNetwork)) {
                if (fbInterstitial == null) {
                    return false;
                }
                return fbInterstitial.isAdLoaded();
            } else if (network.equals(unityNetwork)) {
                if (unityShowListener == null) {
                    return false;
                }
                return unityLoaded;
            } else {
                return false;
            }
        } catch (Exception ex) {
            Log.e("confirms", ex.getMessage() + errorTag);
            if (debugMode) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Returns the key of the latest showAd call, or null before any show in this process.
     */
    public static String getLastPlacement() {
        return lastPlacement;
    }

    /**
     * Initializes the AdMob and Audience Network SDKs and loads the ad settings from preferences.
     */
    public static void initAds(Activity activity) {
        
        
        // Both SDK initializations start without waiting for completion, and the AdMob completion
        // callback is empty.
        MobileAds.initialize(activity,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        AudienceNetworkAds.initialize(activity);
         
        // emptyString must be set before the getString calls below, which use it as their default.
        emptyString = "";

        dateSeparator = "-";
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        // numberDefault is the fallback for the numeric keys; if "blanket" is missing as well,
        // parsing "" throws NumberFormatException.
        numberDefault = prefs.getString("blanket", emptyString);
        // capRange and defaultStamp come from the same "elevated" string, so one number bounds the
        // random caps and versions the default config.
        int capRange = Integer.parseInt(prefs.getString("elevated", numberDefault)) ;
        defaultStamp = Long.parseLong(prefs.getString("elevated", numberDefault));
        String brewersPlacement = prefs.getString("brewers", emptyString);
        String mangaPlacement = prefs.getString("manga", emptyString);
        String alaskanPlacement = prefs.getString("alaskan", emptyString);
        String drivingPlacement = prefs.getString("driving", emptyString);
        String optimizePlacement = prefs.getString("optimize", emptyString);
        String aroundPlacement = prefs.getString("around", emptyString);
        String psychicPlacement = prefs.getString("psychic", emptyString);
        String theePlacement = prefs.getString("thee", emptyString);
        String sweepPlacement = prefs.getString("sweep", emptyString);
        String smoothPlacement = prefs.getString("smooth", emptyString);
        String expressedPlacement = prefs.getString("expressed", emptyString);
        String abbaPlacement = prefs.getString("abba", emptyString);
        String sameerPlacement = prefs.getString("sameer", emptyString);
        String mentPlacement = prefs.getString("ment", emptyString);
        String seatsPlacement = prefs.getString("seats", emptyString);
        String saddamPlacement = prefs.getString("saddam", emptyString);
        String morphologyPlacement = prefs.getString("morphology", emptyString);
        String elaboratePlacement = prefs.getString("elaborate", emptyString);

        // These flags are reset on each init, so a load or show left pending from earlier in the
        // same process cannot block new ones.
        debugMode = false;
        loadInProgress = false;
        adsEnabled = true;
        showInProgress = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("firing", 0);
        editor.putLong("squirt", 0);
        editor.putLong("visitor", 0);
        Random random = new Random();
        // nextInt needs capRange of at least 1, otherwise it throws IllegalArgumentException.
        // Adding 1 gives a cap from 1 to capRange, for example 1 to 5 when capRange is 5.
        int cap = random.nextInt(capRange);
        cap = cap + 1;
        // Each placement gets its own cap under "bang" plus its key, rolled again on every init.
        // If two placement strings are equal, they share one key and the later write wins.
        String key = "bang"+ elaboratePlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ seatsPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ optimizePlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ sameerPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ aroundPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ saddamPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ smoothPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ expressedPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ morphologyPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ mentPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ mangaPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ psychicPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ brewersPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ alaskanPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ drivingPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ abbaPlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ theePlacement;
        editor.putLong(key, cap);

         random = new Random();
        cap = random.nextInt(capRange);
        cap = cap + 1;
        key = "bang"+ sweepPlacement;
        editor.putLong(key, cap);
        // All eighteen caps and the three zeroed counters are saved with this single apply.
        editor.apply();
        
        // Resetting loadAttempts makes isAdReady report nothing ready until a load starts in this
        // run.
        loadAttempts = 0;
        errorTag = prefs.getString("nikhil", emptyString);
        numberDefault = prefs.getString("blanket", emptyString);
        // These network names are what loadAd, isAdReady and showAd compare schedule networks
        // against.
        adMobNetwork = prefs.getString("peru", emptyString);
        fbNetwork = prefs.getString("lalitmohan", emptyString);
        // dailyLimit is parsed under the same rule as capRange: a missing "warner" key falls back
        // to numberDefault.
        dailyLimit = Integer.parseInt(prefs.getString("warner", numberDefault));
        unityNetwork = prefs.getString("mainly", emptyString);
        localStamp = 0L;

        // Same first-run rule as initAdsAndConfig: with no stored JSON or no version, defaults are
        // written now.
        if (prefs.getString("steaks", emptyString).equals(emptyString) == false) {
            localStamp = prefs.getLong("stranded", 0);
        }
        if (localStamp == 0) {
            persistConfig(activity);
            localStamp = defaultStamp;
        }
    }

    /**
     * Reads the whole config node at the Firebase path; if it is present, it replaces the stored
     * config and version and applies them again.
     */
    private static void fetchRemoteConfig(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        String ref1 = prefs.getString("effect",emptyString);
        String ref2 = prefs.getString("jamestown",emptyString);
        String path = ref1+ref2;
        DatabaseReference myRef = database.getReference(path);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue maps the node onto the wrapper class; an empty node gives null and the
                // stored config stays unchanged.
                satyavan wrapper = dataSnapshot.getValue(satyavan.class);
                if (wrapper != null) {
                    SharedPreferences prefs = appActivity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    Gson gson = new Gson();
                    String data = gson.toJson(wrapper.lighthouse);
                    // Both values are written before applyStoredConfig re-reads "steaks", so the
                    // new settings take effect at once.
                    editor.putString("steaks", data);
                    editor.putLong("stranded", wrapper.geology);
                    editor.apply();
                    
                    // Applying again rolls adsEnabled again and preloads with the new holdem11 to
                    // holdem13; the preload starts nothing if a load is already in flight.
                    applyStoredConfig(appActivity);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the listeners in initAdsAndConfig, this toast is shown whether or not
                // debugMode is on.
                Toast.makeText(appActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Counts a show and displays the loaded ad for the given network; the callbacks set in loadAd
     * clear showInProgress afterwards.
     */
    private static void showAd(Activity activity, String network, String key) {
        SharedPreferences prefs = activity.getSharedPreferences("pranayfeof", Context.MODE_PRIVATE);
        // lastPlacement is updated before any check, so even a skipped show changes which
        // placement later clicks are counted under.
        lastPlacement = key;
        try {
            // The "higgins" string is copied to "emerge" before the showInProgress check, so a
            // show attempt that is then skipped still writes it.
            String alias = prefs.getString("higgins", emptyString);
            if (network.equals(adMobNetwork)) {
                if (adMobInterstitial != null) {
                    prefs.edit().putString("emerge", alias).apply();
                    // While one ad is on screen, a second call returns here before writing any
                    // counts.
                    if (showInProgress) {
                        return;
                    }
                    showInProgress = true;
                    String date = "";
                    SharedPreferences.Editor editor = prefs.edit();
                    Date d = new Date(System.currentTimeMillis());
                    date = d.toString();
                    if (date == null) {
                        date = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
                    }

                    // Shows are counted under chosenKey, the key from the last loadAd, and under
                    // the shared "fallen" key. getShowCount reads the first one for the daily
                    // limit.
                    String showKey = "oldest" + date.replace("-","")+chosenKey;

                    // Example: if today's count is 2 it becomes 3, and a dailyShowLimit of 3 then
                    // makes preloadAd and showInterstitial skip this placement for the rest of the
                    // day.
                    Long count = prefs.getLong(showKey, 0);

                    editor.putLong(showKey, count + 1);
                    String totalKey = "oldest" + date.replace("-","")+prefs.getString("fallen", emptyString);
                    count = prefs.getLong(totalKey, 0);

                    editor.putLong(totalKey, count + 1);
                    editor.apply();

                    // The show is counted before show is called, so a show that fails afterwards
                    // still counts toward the daily limit.
                    adMobInterstitial.show(activity);
                }
            } else if (network.equals(fbNetwork)) {
                if (fbInterstitial != null) {
                    prefs.edit().putString("emerge", alias).apply();
                    if (showInProgress) {
                        return;
                    }
                    showInProgress = true;
                    String date = "";
                    SharedPreferences.Editor editor = prefs.edit();
                    Date d = new Date(System.currentTimeMillis());
                    date = d.toString();
                    if (date == null) {
                        date = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
                    }

                    String showKey = "oldest" + date.replace("-","")+chosenKey;

                    Long count = prefs.getLong(showKey, 0);

                    editor.putLong(showKey, count + 1);
                    String totalKey = "oldest" + date.replace("-","")+prefs.getString("fallen", emptyString);
                    count = prefs.getLong(totalKey, 0);

                    editor.putLong(totalKey, count + 1);
                    editor.apply();

                    // The ad object is kept after this call; onInterstitialDismissed and
                    // onAdClicked clear it.
                    fbInterstitial.show();
                }
            } else if (network.equals(unityNetwork)) {
                // Unlike the other two branches, this one does not check for a loaded ad object;
                // callers reach it only after isAdReady or a load callback.
                prefs.edit().putString("emerge", alias).apply();
                if (showInProgress) {
                    return;
                }
                showInProgress = true;
                String date = "";
                SharedPreferences.Editor editor = prefs.edit();
                Date d = new Date(System.currentTimeMillis());
                date = d.toString();
                if (date == null) {
                    date = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
                }

                String showKey = "oldest" + date.replace("-","")+chosenKey;

                Long count = prefs.getLong(showKey, 0);

                editor.putLong(showKey, count + 1);
                String totalKey = "oldest" + date.replace("-","")+prefs.getString("fallen", emptyString);
                count = prefs.getLong(totalKey, 0);

                editor.putLong(totalKey, count + 1);
                editor.apply();

                // A Unity ad shows once, so the next request loads another.
                unityLoaded = false;
                UnityAds.show(activity, unityAdUnit, new UnityAdsShowOptions(), unityShowListener);
            } else {
                // An unknown network shows nothing; the stored "estimates" text appears as a toast
                // in debug mode.
                if (debugMode) {
                    Toast.makeText(toastContext, prefs.getString("estimates", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Exceptions from showing are logged and, in debug mode, shown as a toast, so they
            // never reach the caller.
            Log.e("confirms", ex.getMessage());
            if (debugMode) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Decodes a hex string, XOR-ing each byte with the matching character of the repeated key.
     */
    private static String decodeHexXor(String hexInput, String key) {
        // One key character is used per decoded byte, so the key must be at least half the length
        // of the hex input.
        int keyLength = hexInput.length() / 2;
        StringBuilder keyBuilder = new StringBuilder();
        // The key grows by doubling: a 3-character key becomes 6 and then 12 characters when 10
        // are needed, and its characters repeat every 3 positions.
        while (key.length() < keyLength) {
            keyBuilder.append(key);
            key = keyBuilder.toString();
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < hexInput.length(); i += 2) {
            int keyByteIndex = i / 2;

            // The input must have an even length made only of hex digits; a non-hex pair throws
            // NumberFormatException, and an odd length throws on the last substring.
            int hexByte = Integer.parseInt(hexInput.substring(i, i + 2), 16);
            char keyChar = key.charAt(keyByteIndex);
            int keyByte = keyChar;
            // Example: the byte 0x41 XOR the key character '0' (0x30) gives 0x71, which is
            // appended as 'q'.
            int xorByte = hexByte ^ keyByte;
            result.append(Character.toString((char) xorByte));
        }
        return result.toString();
    }

    /**
     * XORs the first string with the repeated second one and returns the result as two-digit hex.
     */
    private static String xorHex(String inputA, String inputB) {
        String key = inputB;
        // The key doubles until it is at least as long as inputA; only the first inputA.length()
        // characters are used.
        while (key.length() < inputA.length()) {
            key += key;
        }
        String hexResult = "";

        int i = 0;
        while (i < inputA.length()) {
            // Example: 'a' (0x61) XOR 'b' (0x62) gives 3, which becomes "03" after the padding
            // below.
            int xorValue = inputA.charAt(i) ^ key.charAt(i);
            String hexChar = Integer.toHexString(xorValue);
            // Padding keeps every character at exactly two hex digits when the XOR is below 16,
            // which decodeHexXor needs to split the string back into pairs.
            if (hexChar.length() < 2) {
                hexChar = "0" + hexChar;
            }
            // The first pair starts the result and each later pair is appended, so the output is
            // twice as long as inputA when every value is below 256.
            if (i == 0) {
                hexResult = hexChar;
            } else {
                hexResult += hexChar;
            }
            i++;
        }
        return hexResult;
    }

}
