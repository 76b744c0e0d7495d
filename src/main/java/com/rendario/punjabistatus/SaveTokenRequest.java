package com.rendario.punjabistatus;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends tag "savetoken" with userid and token as form parameters.
 */
class SaveTokenRequest extends StringRequest {
    String token, userId;
    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("tag", "savetoken");
        params.put("userid", userId);
        params.put("token", token);
        return params;
    }

    protected SaveTokenRequest() {
        // POST, as Volley sends getParams only in a POST or PUT body; URL and listeners are
        // passed as null.
        super(Request.Method.POST, null, null, null);
    }

}
