package com.rendario.punjabistatus;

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
        // 0 is Volley's Request.Method.GET; URL and listeners are passed as null.
        super(0, null, null, null);
    }

}
