// Stand-in for play-services-ads
// (com.google.android.gms.ads.initialization.OnInitializationCompleteListener): serves no real ads.
package com.google.android.gms.ads.initialization;

/**
 * Hears that MobileAds.initialize is done.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
