/*
 * Closes progressDialog if it is set and still showing, then logs that the ad finished.
 */
package com.rendario.punjabistatus;

import android.app.ProgressDialog;
import android.util.Log;

class AdCompleteRunnable implements Runnable {
    ProgressDialog progressDialog ;

    @Override
    public void run() {
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        Log.w("Tabbed","Ad is Complete......");
    }
}
