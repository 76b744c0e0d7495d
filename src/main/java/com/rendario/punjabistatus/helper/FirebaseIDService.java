/*
 * Receives Firebase Cloud Messaging token refreshes and sends each new token to the app's server
 * through the shared Volley request queue. onNewToken logs the token and hands it to
 * sendRegistrationToServer. That method builds a form-encoded POST whose only parameter is the
 * token. The server's reply is parsed as JSON and only logged, errors are only logged too, and the
 * token is not stored locally.
 */
package com.rendario.punjabistatus.helper;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import volley.AppController;
import volley.Config_URL;

public class FirebaseIDService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        Log.e("tokenfirebase", "Firebase Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * The token is final so the anonymous listeners and getParams can read it after this method
     * returns, when Volley runs the request.
     */
    private void sendRegistrationToServer(final String token) {
        StringRequest req = new StringRequest(Request.Method.POST,
                Config_URL.SITE_URL + "firebase_token_save.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.w("tokenfirebase", "response " + response);
                        try {
                            final JSONObject jobj = new JSONObject(response);
                            // getString throws if the reply is not JSON or has no status key. The
                            // catch below then just prints the stack trace, so a malformed reply
                            // never reaches the error listener.
                            if (jobj.getString("status").equalsIgnoreCase("success")) {
                                Log.w("tokenfirebase", "App token registerd " + token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("tokenfirebase", "Error occor...App token not registerd " + token);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("token", token);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(req);
    }
}
