/*
 * When run, dismisses progressDialog if it is showing, then logs under editor's TAG, so editor
 * must be set beforehand.
 */
package com.rendario.punjabistatus.activity;

import android.app.ProgressDialog;
import android.util.Log;

class AdCompleteRunnable implements Runnable {

    ProgressDialog progressDialog;
    ImageEditor editor;
    @Override
    public void run() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.w(editor.TAG, "Ad is Complete......");
    }
}
