// Stand-in for play-services-ads (com.google.android.gms.ads.FullScreenContentCallback): serves
// no real ads; interstitial events with empty defaults.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad; override the ones needed.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
