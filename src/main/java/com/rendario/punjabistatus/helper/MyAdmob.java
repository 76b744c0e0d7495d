/*
 * Loads a Google Mobile Ads interstitial and shows it behind a click counter and a short progress
 * dialog. The constructor starts SDK initialization and the first load. The load callback stores
 * the ad in interstitial and attaches a full-screen callback. That callback clears the ad and
 * notifies the OnAdCloseListener when the ad is dismissed or fails to show. Callers raise the
 * counter with countNext, and showAdMob opens the dialog only once the count reaches the threshold
 * set by setMaxCount. After an ad is used, a new one is available only once loadInterstitialAd is
 * called again.
 */
package com.rendario.punjabistatus.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.rendario.punjabistatus.R;

public class MyAdmob {
    private static final String TAG = "MyAdmob";
    /**
     * Null until a load succeeds, and null again after a failed load, a dismissal or a failed
     * show. isReady and showInterstitial both test it.
     */
    private InterstitialAd interstitial;
    /**
     * showInterstitial casts this to Activity, so it must be one when an ad is shown. It is also
     * the context for the progress dialog.
     */
    private Context context;
    public interface OnAdCloseListener {
        void onAdClose();
    }

    private OnAdCloseListener onAdCloseListener = null;
    private int countButtonClick = 0;
    /**
     * With the default of 0 the check in showAdMob always passes, so every call to showAdMob goes
     * on to the delayed show.
     */
    private int MAX_BUTTON_CLICK_FOR_ADS = 0;
    /**
     * Delay in milliseconds between opening the progress dialog and showing the ad.
     */
    private int MAX_DELAY_TO_SHOW_ADS = 1000;
    /**
     * Starts true so the first eligible call shows an ad. It is set back to true only when the
     * click threshold is reached.
     */
    private boolean showAds = true;

    public MyAdmob(Context context) {
        this.context = context;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadInterstitialAd(context);
    }

    /**
     * The result arrives later through the callbacks, so isReady stays false until onAdLoaded
     * runs.
     */
    public void loadInterstitialAd(final Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,context.getString(R.string.admob_Interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitial = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitial = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d("TAG", "The ad was dismissed.");
                                        // Dropping the reference keeps the same ad from being
                                        // shown twice and makes isReady report false.
                                        interstitial = null;
                                        if (onAdCloseListener != null) {
                                            onAdCloseListener.onAdClose();
                                        }

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Log.d("TAG", "The ad failed to show.");
                                        interstitial = null;
                                        if (onAdCloseListener != null) {
                                            onAdCloseListener.onAdClose();
                                        }

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });

                    }
                });
    }


    public void showAdMob() {
        Log.w(TAG, "showAdMob -  button click = " + countButtonClick + " MAX_Click_need = " + MAX_BUTTON_CLICK_FOR_ADS);
        // Example with a threshold of 3: after three countNext calls the count is 3, so this
        // resets it to 0 and allows a show. At a count of 2, with showAds false from an earlier
        // show, the method returns at the next check.
        if (countButtonClick >= MAX_BUTTON_CLICK_FOR_ADS) {
            Log.w(TAG, "showAdMob - read max button click = " + countButtonClick + " MAX_Click_need = " + MAX_BUTTON_CLICK_FOR_ADS);
            showAds = true;
            countButtonClick = 0;
        }
        if (!showAds) return;
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Showing Ads...");
        pd.show();
        // Handler() uses the calling thread's Looper, so showAdMob must be called on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
                // This runs even when no ad was loaded, so a missed show still needs the threshold
                // to be reached again before the next attempt.
                showAds = false;
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }, MAX_DELAY_TO_SHOW_ADS);
    }

    private void showInterstitial() {
        if (interstitial != null) {
            // The show call draws on the interstitial's full-screen callback, which fires the
            // close listener afterwards.
            interstitial.show((Activity) context);
        }
    }

    public void countNext() {
        Log.w(TAG, "countNext - button click = " + countButtonClick + "/" + MAX_BUTTON_CLICK_FOR_ADS);
        countButtonClick++;
    }

    /**
     * Uses the same comparison as showAdMob but leaves the count and the showAds flag unchanged.
     */
    public boolean reachMaxCount() {
        Log.i(TAG, "readMax = " + countButtonClick + "=" + MAX_BUTTON_CLICK_FOR_ADS);
        return countButtonClick >= MAX_BUTTON_CLICK_FOR_ADS;
    }

    public boolean isReady() {
        return interstitial != null;
    }

    /**
     * A value of zero or below makes every showAdMob call pass the threshold check.
     */
    public void setMaxCount(int maxCount) {
        this.MAX_BUTTON_CLICK_FOR_ADS = maxCount;
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null stops notifications.
     */
    public void setOnAdCloseListener(OnAdCloseListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }

}
