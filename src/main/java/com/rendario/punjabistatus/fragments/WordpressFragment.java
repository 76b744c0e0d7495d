package com.rendario.punjabistatus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.adapter.wordpress_adapter;
import com.rendario.punjabistatus.helper.EndlessRecyclerOnScrollListener;
import com.rendario.punjabistatus.helper.ShayariArt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import volley.AppController;
import volley.Config_URL;

/**
 * A list of the image posts of one WordPress category (argument int "type": 2 Punjabi, 1 Hindi),
 * loaded ten at a time as the list is scrolled to its end.
 */
public class WordpressFragment extends Fragment {
    private static final String TAG = "WordpressFragment";
    private static final Pattern FIRST_IMAGE = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]+)\"");

    private OnWordPressFragementListener mListener;
    private Context context;
    /**
     * ShayariArt posts with one "admob" marker after each page; wordpress_adapter shows a String
     * entry as a banner row.
     */
    private ArrayList arr;
    private wordpress_adapter adapter;
    private int type;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WordpressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wordpress, container, false);
        arr = new ArrayList();
        RecyclerView recyclerView = view.findViewById(R.id.wp_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new wordpress_adapter(arr, mListener, context);
        recyclerView.setAdapter(adapter);
        // The listener asks for page 2, 3, ... once the last rows show; a page that adds nothing
        // leaves it waiting for a longer list, so an empty page ends the paging.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                getData(current_page);
            }
        });
        getData(1);
        return view;
    }

    /**
     * Asks WordPress for one page of this category and appends its posts and an ad marker.
     */
    private void getData(int page) {
        String url = Config_URL.WORDPRESS_URL + "wp-json/wp/v2/posts?categories=" + type
                + "&page=" + page + "&per_page=10";
        Log.i(TAG, "getData " + url);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            ShayariArt item = toShayariArt(response.optJSONObject(i));
                            if (item != null) {
                                arr.add(item);
                            }
                        }
                        if (response.length() > 0) {
                            arr.add("admob");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "getData failed: " + error);
                Toast.makeText(context, R.string.wp_load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request, TAG + type);
    }

    /**
     * The rendered title, the content's text without tags and the content's first picture; a post
     * without a picture is left out, as the rows show pictures.
     */
    private static ShayariArt toShayariArt(JSONObject post) {
        String content = post.optJSONObject("content").optString("rendered");
        Matcher matcher = FIRST_IMAGE.matcher(content);
        if (!matcher.find()) {
            return null;
        }
        String title = Html.fromHtml(post.optJSONObject("title").optString("rendered")).toString();
        String text = Html.fromHtml(content.replaceAll("<img[^>]*>", "")).toString().trim();
        return new ShayariArt(title, text, matcher.group(1));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnWordPressFragementListener) {
            mListener = (OnWordPressFragementListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnWordPressFragementListener");
        }
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that arrive after the view is gone have no list to go to.
        AppController.getInstance().cancelPendingRequests(TAG + type);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnWordPressFragementListener {
        void onWPFragmentInteraction();
    }
}
