/*
 * A Volley JSON GET request that sends the owner's user role as a parameter and always marks its
 * parsed response for caching. The URL, request body and both listeners are all passed to the
 * parent as null.
 */
package com.rendario.punjabistatus.fragments;

import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ShayariJsonRequest extends JsonObjectRequest {
    shayariListFragment owner;

        @Override
        protected Map getParams() {
            Map params = new HashMap<>();
            Log.w("shayariList", owner.userRole);
            params.put("user_role", owner.userRole);
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            // A failed parse is handed back unchanged, so only successful responses get the cache
            // handling below.
            Response r = super.parseNetworkResponse(response);
            if (!r.isSuccess()) {
                return r;
            }
            // 60 * 60 * 1000 = 3,600,000 ms, so an entry built here expires one hour after the
            // response is parsed.
            long cacheHitButRefreshed = 60 * 60 * 1000;
            long now = System.currentTimeMillis();
            Cache.Entry entry = r.cacheEntry;
            // A cache entry is built only when Volley produced none, for example when the server
            // sent no cache headers.
            if (entry == null) {
                entry = new Cache.Entry();
                entry.data = response.data;
                entry.responseHeaders = response.headers;
                entry.ttl = now + cacheHitButRefreshed;
            }
            // Setting softTtl to 0 makes Volley treat any cache hit as stale. It delivers the
            // cached JSON and then refreshes it from the network.
            entry.softTtl = 0;
            return Response.success((JSONObject) r.result, entry);
        }

        protected ShayariJsonRequest() {
            super(Method.GET, null, null, null, null);
        }
    }
