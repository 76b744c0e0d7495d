// Stand-in for play-services-ads (com.google.android.gms.ads.AdListener): serves no real ads;
// banner events with empty defaults.
package com.google.android.gms.ads;

/**
 * Banner events; override the ones needed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
