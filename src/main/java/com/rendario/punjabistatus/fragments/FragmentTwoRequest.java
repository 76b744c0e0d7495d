/*
 * Volley GET request for a JSON object that passes null for its URL, body and callbacks, and sends
 * an empty parameter map.
 */
package com.rendario.punjabistatus.fragments;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

class FragmentTwoRequest extends JsonObjectRequest{
    @Override
    protected Map getParams()
    {
        return new HashMap();
    }
    protected FragmentTwoRequest() {
        super(Method.GET, null, null, null,null);
    }
}
