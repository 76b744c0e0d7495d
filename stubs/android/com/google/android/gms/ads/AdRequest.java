// Stand-in for play-services-ads (com.google.android.gms.ads.AdRequest): serves no real ads; an
// empty request.
package com.google.android.gms.ads;

/**
 * An ad request; carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
