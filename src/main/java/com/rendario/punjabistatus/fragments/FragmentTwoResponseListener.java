/*
 * Parses a server reply whose "data" array lists item types, builds a ShayariItemType from each
 * entry and appends it to the sList of the FragmentTwo held in fragment. It then refreshes that
 * fragment's adapter. The fragment field must be set, and fillList must already have run, before a
 * response arrives.
 */
package com.rendario.punjabistatus.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.rendario.punjabistatus.ShayariItemType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FragmentTwoResponseListener implements Response.Listener<JSONObject> {
    FragmentTwo fragment;

    @Override
    public void onResponse(JSONObject message) {
        Log.d(fragment.TAG, "url parameters: /gettype.php");

        try{
            // A missing or non-array "data" key throws at once, so nothing is added.
            JSONArray jsonArray = message.getJSONArray("data");
            for(int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getString("id");
                String item_type_pun = jsonArray.getJSONObject(i).getString("punjabi_name");
                String item_type_eng = jsonArray.getJSONObject(i).getString("english_name");

                String item_image = jsonArray.getJSONObject(i).getString("image_name");
                ShayariItemType sData = new ShayariItemType();
                sData.setId(id);
                sData.setItemTypeInPunjabi(item_type_pun);
                sData.setItemTypeInEnglish(item_type_eng);
                sData.setItemImage(item_image);

                // Rows are appended without clearing, so any rows already in the list remain.
                fragment.sList.add(sData);

            }

            fragment.fragmentTwoAdapter.notifyDataSetChanged();
        }
        catch(JSONException e)
        {
            // A missing key in any entry stops the loop; entries parsed before it stay in the
            // list, but the adapter is not notified.
            Log.d(fragment.TAG, "JSONException "+e.getMessage());
        }
    }
}
