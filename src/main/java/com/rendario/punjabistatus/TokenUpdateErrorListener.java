/*
 * Handles a failed token update request by logging the error message under the activity's TAG and
 * showing a long "Token Update Error" toast; mainActivity must be set first.
 */
package com.rendario.punjabistatus;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TokenUpdateErrorListener implements Response.ErrorListener {
    Main2Activity mainActivity;
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(mainActivity.TAG, "Login Error: " + error.getMessage());
        Toast.makeText(mainActivity.getApplicationContext(),
                "Token Update Error", Toast.LENGTH_LONG).show();

    }
}
