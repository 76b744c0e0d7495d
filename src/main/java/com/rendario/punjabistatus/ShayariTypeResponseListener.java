/*
 * Volley listener that turns each object in the response's "data" array into a ShayariItemType. It
 * appends each one to shayariType.sList and then sets listUpdated.
 */
package com.rendario.punjabistatus;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShayariTypeResponseListener implements Response.Listener<JSONObject>{

    /**
     * Must be set, with a non-null sList, before a response arrives.
     */
    ShayariType shayariType ;

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                String sid = jsonArray.getJSONObject(i).getString("id");
                String punName = jsonArray.getJSONObject(i).getString("punjabi_name");
                String engName = jsonArray.getJSONObject(i).getString("english_name");
                String sImage = jsonArray.getJSONObject(i).getString("image_name");

                ShayariItemType item = new ShayariItemType();
                item.setId(sid);
                item.setItemTypeInPunjabi(punName);
                item.setItemTypeInEnglish(engName);
                item.setItemImage(sImage);
                // Appends without clearing, so a second response adds copies of entries already in
                // the list.
                shayariType.sList.add(item);

            }
            shayariType.listUpdated = true;



        } catch (JSONException e) {
            // Reached when the array or a key is missing. Items added before the failure stay in
            // the list, and listUpdated is left unchanged.
            e.printStackTrace();
        }
    }
}
