/*
 * Handles the token update reply by parsing it as JSON. When the "error" field is false, it
 * records "userIdUpdate" as true in MyPrefsFile, the flag that Main2Activity's checkForLogIn
 * reads; otherwise it logs the reply's "errorMsg". mainActivity must be set before the reply
 * arrives.
 */
package com.rendario.punjabistatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TokenUpdateListener implements Response.Listener<String> {
    Main2Activity mainActivity;
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            boolean error = jObj.getBoolean("error");
            if (!error) {
                Log.d(mainActivity.TAG, "token and user id updated ");

                SharedPreferences.Editor editor = mainActivity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                editor.putBoolean("userIdUpdate", true);
                editor.apply();
            } else {
                String errorMsg = jObj.getString("errorMsg");
                Log.d(mainActivity.TAG, "Error: token and user id not updated - " + errorMsg);
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
