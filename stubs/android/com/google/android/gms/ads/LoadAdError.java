// Stand-in for play-services-ads (com.google.android.gms.ads.LoadAdError): serves no real ads; the
// stand-in never fails to load, so this only names the type.
package com.google.android.gms.ads;

/**
 * An ad that failed to load.
 */
public class LoadAdError extends AdError {
}
