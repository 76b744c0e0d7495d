/*
 * Gson fills this from the server's list answer; getData returns null when the answer has no
 * "data" field.
 */
package com.rendario.punjabistatus.retrofit.Model.Shayari;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list answer of the server: {"data":[posts]}.
 */
public class RetroShayariItem {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }
}
