/*
 * A GET JsonObjectRequest built with a null URL, body and listeners, whose getParams returns an
 * empty map.
 */
package com.rendario.punjabistatus;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

class ShayariTypeRequest extends JsonObjectRequest {

    @Override
    protected Map getParams() {
        return new HashMap<String, String>();
    }

    protected ShayariTypeRequest() {
        super(Request.Method.GET,null,null,null,null);

    }

}
