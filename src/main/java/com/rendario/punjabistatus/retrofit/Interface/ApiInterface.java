package com.rendario.punjabistatus.retrofit.Interface;

import com.rendario.punjabistatus.retrofit.Model.Shayari.RetroShayariItem;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Calls on the app's server. The url is relative to the client's base url.
 */
public interface ApiInterface {

    /**
     * Sends params as the query string; no value may be null.
     */
    @GET
    Call<RetroShayariItem> apiCall(@Url String url, @QueryMap Map<String, String> params);
}
