// Stand-in for play-services-ads (com.google.android.gms.ads.AdView): serves no real ads; a plain
// grey box that says "Ad" and reports onAdLoaded to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner placeholder. Usable from layout XML and from code.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight(dp(50));
    }

    /** The box takes the banner's size as its minimum size. */
    public void setAdSize(AdSize adSize) {
        setMinimumWidth(dp(adSize.getWidth()));
        setMinimumHeight(dp(adSize.getHeight()));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** "Loads" at once: the listener hears onAdLoaded on the main thread. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Stops reporting to the listener. */
    public void destroy() {
        adListener = null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
