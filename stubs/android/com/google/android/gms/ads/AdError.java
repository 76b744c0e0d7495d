// Stand-in for play-services-ads (com.google.android.gms.ads.AdError): serves no real ads; the
// stand-in never fails, so this only names the type.
package com.google.android.gms.ads;

/**
 * An ad that failed to show.
 */
public class AdError {
}
