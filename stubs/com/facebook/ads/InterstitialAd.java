/*
 * Stand-in for Audience Network (com.facebook.ads), an ad service that is not rebuilt here and not
 * served by the registries: only the members the compass screens call. Its interstitial is a blank
 * ad that loads at once and closes as soon as it is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * A loaded ad is used up: it is displayed and at once dismissed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
