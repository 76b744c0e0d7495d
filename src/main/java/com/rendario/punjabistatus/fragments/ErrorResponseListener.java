/*
 * Handles a failed Volley request for the list fragment by logging, telling the user and hiding
 * the wait indicator. Server errors that carry a body get that body decoded and checked as JSON,
 * and the result is logged. The toast message is then chosen by the class of the error.
 */
package com.rendario.punjabistatus.fragments;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorResponseListener implements Response.ErrorListener {
    shayariListFragment owner;
        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse networkResponse = error.networkResponse;
            // Only server errors that came with an HTTP response have a body to inspect; other
            // errors go straight to the toast choice.
            if (error instanceof ServerError && networkResponse != null) {
                try {
                    // The charset comes from the response headers, with "utf-8" used when none is
                    // declared.
                    String res = new String(networkResponse.data,
                            HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                    // Parsed only to check that the body is JSON
                    JSONObject obj = new JSONObject(res);
                    Log.w("shayariList", "Error - " + error.getMessage());
                } catch (UnsupportedEncodingException e1) {
                    // Couldn't properly decode data to string
                    Log.w("shayariList", "Error - UnsupportedEncodingException " + e1.getMessage());
                    e1.printStackTrace();
                } catch (JSONException e2) {
                    // returned data is not JSONObject?
                    Log.w("shayariList", "Error - JSONException " + e2.getMessage());
                    e2.printStackTrace();
                }
            }

            // Fills in the owner's context when it has none yet, so the toasts below have one to
            // use.
            if (owner.context == null) {
                owner.context = owner.getContext();
            }

            // The order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it
            // must be tested first or it would get the generic network message. Error classes not
            // listed here get no toast.
            if (error instanceof TimeoutError) {
                Toast.makeText(owner.context, "Timeout.. Try Again", Toast.LENGTH_LONG).show();
            } else if (error instanceof NoConnectionError) {
                Toast.makeText(owner.context, "Check Connection Error and Try Again", Toast.LENGTH_LONG).show();
            } else if (error instanceof AuthFailureError) {
                Toast.makeText(owner.context, "Try Again", Toast.LENGTH_LONG).show();
            } else if (error instanceof ServerError) {
                Toast.makeText(owner.context, "Server Error..Try Again", Toast.LENGTH_LONG).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(owner.context, "Network Error..Try Again", Toast.LENGTH_LONG).show();
            } else if (error instanceof ParseError) {
                Toast.makeText(owner.context, "Wrong Response from Server..Try Again", Toast.LENGTH_LONG).show();
            }
            // The indicator is hidden on every error path, whatever toast was shown.
            owner.hideDialog();
        }
    }
