// Stand-in for the Audience Network SDK, an ad service that no registry here serves.
// A placement id of the form <digits>_<digits> loads; any other fails with code 1001, no fill. The
// ad is a plain dialog.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import standin.StandIn;

/**
 * Fakes an interstitial ad. loadAd keeps the config's listener and later reports a load or an
 * error. show clears the loaded flag, opens the dialog, then reports display and impression, with
 * no check that an ad loaded.
 */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        StandIn.post(() -> {
            if (placementId != null && placementId.matches("\\d+_\\d+")) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        StandIn.showAd((Activity) context, () -> listener.onAdClicked(this), () -> listener.onInterstitialDismissed(this));
        StandIn.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
    }

    public static class LoadConfigBuilder {

        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            LoadConfig config = new LoadConfig();
            config.listener = listener;
            return config;
        }
    }

    public static class LoadConfig {
        private InterstitialAdListener listener;
    }
}
