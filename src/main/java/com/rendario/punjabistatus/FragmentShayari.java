/*
 * Shows a paged list of posts fetched as JSON through Volley, with each post decoded from Base64
 * and added to a list that the adapter also reads. onCreateView builds the list. When a network is
 * connected, it loads the first page (only if the fragment has no arguments) and sets an
 * endless-scroll listener that calls getData again. Each getData call requests the current type at
 * dataOffSet, adds the parsed ShayariPost items to arr, refreshes the adapter and moves the offset
 * on by 20. Failures show a toast, and both reply paths hide the wait animation.
 */
package com.rendario.punjabistatus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rendario.punjabistatus.helper.EndlessScrollListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import volley.AppController;
import volley.Config_URL;

public class FragmentShayari extends Fragment {

    Context context;

    MyAdapter adapter;
    ListView listView;
    /**
     * The adapter holds this same list, so getData's additions become rows only after
     * notifyDataSetChanged.
     */
    private ArrayList arr;
    private GifImageView waitGif;
    Activity activity;

    private boolean isDataAvailable = false, isAdLoaded = false;

    private final String TAG = "itemfrag";
    /**
     * Type sent to the server; "Latest" in any letter case switches the query to by=all. getData
     * overwrites it, so later scroll loads repeat the last requested type.
     */
    private String showDataByType = "Latest";
    /**
     * Offset of the next page. It grows by 20 after every response that is parsed or fails to
     * parse, but not after a Volley error, so the next scroll call asks for the same page again.
     */
    private int dataOffSet = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept for the adapter and for the toasts in the response callbacks; here it is the
        // hosting activity.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_fragment_shayari, container, false);
        String cus_url = null;
        waitGif = view.findViewById(R.id.wait_gif);
        listView = view.findViewById(R.id.list);
        arr = new ArrayList();

        // "hindi" is only passed on to the image editor, and 15 is the row text size.
        adapter = new MyAdapter(arr, context, "hindi", 15);
        listView.setAdapter(adapter);

        // With no connection, nothing is requested and no scroll listener is set, so the list
        // stays empty until the view is created again.
        if (isNetworkAvailable() == false) {
            Toast.makeText(context, "No Internet..Try Again!", Toast.LENGTH_LONG).show();
        } else {

            Bundle bundle = this.getArguments();
            if (bundle != null) {

                // With arguments, only post_type is read and no first page is requested here; any
                // loading then comes from the scroll listener.
                cus_url = bundle.getString("post_type");

            } else {
                getData(showDataByType);

            }

            // Each load-more callback requests the next page of the current type; dataOffSet picks
            // the page, not the page argument.
            listView.setOnScrollListener(new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {

                    getData(showDataByType);

                    return true;
                }
            });
        }

        return view;
    }


    /**
     * Starts an asynchronous GET for one page of posts of the given type; the results arrive in
     * the listeners below.
     */
    public void getData(String token) {
        showDataByType = token;

        Log.i(TAG, "Loading Data dataOffset=" + dataOffSet);

        // Example: token "Latest" at offset 0 gives ?by=all&offset=0&type=Latest, and "Sad" at
        // offset 20 gives ?by=type&offset=20&type=Sad, appended to Config_URL.SITE_URL.
        String urlParameters = "?by=" + ((token.equalsIgnoreCase("latest")) ? "all" : "type") + "&offset=" + dataOffSet + "&type=" + token;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Config_URL.SITE_URL + urlParameters, null,
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {

                        Log.d(TAG, "url parameters: " + urlParameters);
                        hideDialog();

                        try {
                            // A missing "data" array or field throws JSONException. Items already
                            // added stay in arr; the catch notifies and steps the offset.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                String author = jsonArray.getJSONObject(i).getString("post_author");
                                String created = jsonArray.getJSONObject(i).getString("post_date");
                                String data = jsonArray.getJSONObject(i).getString("post_data");
                                String type = jsonArray.getJSONObject(i).getString("post_type");
                                String post_id = jsonArray.getJSONObject(i).getString("id");
                                String d_likes = jsonArray.getJSONObject(i).getString("post_likes");

                                // post_data is Base64 of UTF-8 text. Bad Base64 throws
                                // IllegalArgumentException, and only that post is skipped.
                                String decodeData = null;
                                try {
                                    byte[] data1 = Base64.decode(data, Base64.DEFAULT);
                                    decodeData = new String(data1, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    continue;
                                } catch (IllegalArgumentException ill) {
                                    // Each post that fails to decode shows its own toast, so a
                                    // page with three bad entries shows three.
                                    Toast.makeText(context, "Unable to get more Data", Toast.LENGTH_SHORT).show();
                                    continue;
                                }

                                ShayariPost item = new ShayariPost();
                                item.setData(decodeData);
                                item.setTagName(type);
                                item.setDateOfCreated(created);
                                item.setAuthor(author);
                                item.setPostId(post_id);
                                // Posts are appended in the order the server lists them.
                                arr.add(item);

                            }
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

                            // The step is 20 whatever the number of entries received, so a page of
                            // 7 still moves the next request from offset 0 to 20.
                            dataOffSet += 20;


                        } catch (JSONException e) {
                            e.printStackTrace();
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                            // The offset advances after a parse failure as well, so the same
                            // broken page is not requested again.
                            dataOffSet += 20;
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley, NoConnectionError is a subclass of NetworkError, so it is tested
                // first to get its own message. Errors that match no branch show no toast.
                if (error instanceof TimeoutError) {
                    Toast.makeText(context, "Timeout.. Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "Check Connection and Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(context, "Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context, "Server Error..Try Again", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(context, "Network Error..Try Again", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(context, "Wrong Response from Server..Try Again", Toast.LENGTH_LONG).show();
                }
                // Runs for every error type, so the wait animation is hidden after a failed load
                // as well.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // No extra parameters; every query value travels in the URL built above.
                return new HashMap<>();
            }
        };
        // Queued through AppController; getData returns before the reply arrives.
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    private void hideDialog() {
        waitGif.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context == null) {
            Log.w(TAG, "onAttach context is also null");
        } else {
            Log.w(TAG, "onAttach context - " + context.toString());
        }

        if (context instanceof Activity) {
            // Kept only when the host is an Activity; any other context leaves the field
            // unchanged.
            this.activity = (Activity) context;
        }
    }



    /**
     * Needs the fragment to be attached, because it goes through getActivity(). Returns true only
     * for an active network that reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
