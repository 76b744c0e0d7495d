/*
 * Volley error listener that ignores every error, with nothing logged or retried.
 */
package com.rendario.punjabistatus;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShayariTypeErrorListener implements Response.ErrorListener{
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
