/*
 * Volley error callback that shows a long toast asking the user to retry, using the context of the
 * FragmentTwo held in fragment.
 */
package com.rendario.punjabistatus.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FragmentTwoErrorListener implements Response.ErrorListener{
    FragmentTwo fragment;
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(fragment.mContext, "Wrong Response from Server..Try Again",Toast.LENGTH_LONG).show();
    }
}
