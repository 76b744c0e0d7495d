// Stand-in for play-services-ads (com.google.android.gms.ads.initialization.InitializationStatus):
// serves no real ads; carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * Result of MobileAds.initialize.
 */
public interface InitializationStatus {
}
