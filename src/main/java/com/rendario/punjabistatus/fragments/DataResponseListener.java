/*
 * Turns one JSON page of posts from a Volley request into ShayariPost objects and appends them to
 * the owning fragment's shared list. It reads the "data" array and Base64-decodes each post's text
 * as UTF-8. It fills a ShayariPost from the row's fields and puts an "admob" marker before every
 * eighth row. It then refreshes the owner's adapter and moves the owner's paging offset forward.
 * All its state lives on the owner fragment: arr, adapter, dataOffSet, context and the wait
 * indicator.
 */
package com.rendario.punjabistatus.fragments;

import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.rendario.punjabistatus.ShayariPost;
import com.rendario.punjabistatus.helper.Utilities;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataResponseListener implements Response.Listener<JSONObject> {
    shayariListFragment owner;
        @Override
        public void onResponse(JSONObject response) {
            // The indicator is hidden before any parsing, so it is also gone when the page fails
            // with a JSONException.
            owner.hideDialog();
            try {
                //Getting the array from the root object response
                JSONArray jsonArray = response.getJSONArray("data");
                //Reading every post inside the array "data"
                for (int i = 0; i < jsonArray.length(); i++) {
                    String author = jsonArray.getJSONObject(i).getString("post_author");
                    String authorId = jsonArray.getJSONObject(i).getString("author_id");
                    String date = jsonArray.getJSONObject(i).getString("post_date");
                    String sText = jsonArray.getJSONObject(i).getString("post_data");
                    String pType = jsonArray.getJSONObject(i).getString("post_type");
                    String postId = jsonArray.getJSONObject(i).getString("id");
                    String likes = jsonArray.getJSONObject(i).getString("post_likes");
                    int user_like = 0;
                    // "likes" is optional and defaults to 0. Any other missing field throws
                    // JSONException, which ends the page; the catch notifies the adapter and
                    // advances the offset.
                    if (jsonArray.getJSONObject(i).has("likes")) {
                        user_like = jsonArray.getJSONObject(i).getInt("likes");
                    }
                    int postStatus = jsonArray.getJSONObject(i).getInt("status");

                    String shayariText = "";
                    // Each row's text is decoded on its own, so one bad row costs only that row.
                    try {
                        byte[] valueDecoded = Base64.decode(sText, Base64.DEFAULT);

                        shayariText = new String(valueDecoded, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // Only this row is skipped; the rest of the page is still read.
                        continue;
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(owner.context, "Unable to get more Data", Toast.LENGTH_SHORT).show();
                        continue;
                    }

                    ShayariPost sp = new ShayariPost();
                    sp.setData(shayariText);
                    // Both the tag name and the post type are filled from the same "post_type"
                    // value.
                    sp.setTagName(pType);
                    sp.setDateOfCreated(Utilities.getTimeStamp(date));
                    sp.setAuthor(author);
                    sp.setAuthorId(authorId);
                    sp.setPostId(postId);
                    sp.setPostType(pType);
                    sp.setPostStatus(postStatus);
                    sp.setLikes(likes);
                    sp.setUserLike(user_like);

                    // The marker goes in before rows 8, 16, 24 and so on, never before row 0. A
                    // row skipped by a decode failure also skips its marker, because continue
                    // jumps past this check.
                    if (i % 8 == 0 && i != 0) {
                        owner.arr.add("admob");
                    }

                    owner.arr.add(sp);

                }
                owner.adapter.notifyDataSetChanged();
                owner.hideDialog();
                // The offset moves by a fixed 20 no matter how many rows arrived, so an empty page
                // still advances it.
                owner.dataOffSet += 20;

            } catch (JSONException e) {
                Log.w("shayariList", "Error - " + e.getMessage());
                e.printStackTrace();
                owner.adapter.notifyDataSetChanged();
                owner.dataOffSet += 20;
            }
        }
    }
