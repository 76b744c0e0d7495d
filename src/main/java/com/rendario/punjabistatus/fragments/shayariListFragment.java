/*
 * Shows a paged, category-filtered list of posts inside the host activity. onCreateView reads the
 * user, the start category and the "my posts" flag from the arguments. It then starts the first
 * getData when a network is up and adds one chip per category. getData sends a Retrofit request
 * with the current offset. A fresh response appends Datum items and "admob" markers to arr. The
 * first non-empty page builds the adapter and an endless-scroll listener, and that listener calls
 * getData again for each next page. A chip click sets newListLoading before calling getData, which
 * makes the list restart at offset 0.
 */
package com.rendario.punjabistatus.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.ShayariItemType;
import com.rendario.punjabistatus.adapter.MyshayariListRecyclerViewAdapter;
import com.rendario.punjabistatus.helper.EndlessRecyclerOnScrollListener;
import com.rendario.punjabistatus.helper.User;
import com.rendario.punjabistatus.retrofit.API.RetrofitApiClient;
import com.rendario.punjabistatus.retrofit.Interface.ApiInterface;
import com.rendario.punjabistatus.retrofit.Model.Shayari.Datum;
import com.rendario.punjabistatus.retrofit.Model.Shayari.RetroShayariItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import volley.AppController;

/**
 * A fragment representing a list of Items.
 */
public class shayariListFragment extends Fragment implements View.OnClickListener {

    private int mColumnCount = 1;

    private OnListFragmentInteractionListener mListener;
    Context context;
    Activity activity;
    JsonObjectRequest jsonObjReq;
    /**
     * A raw list that mixes post objects with "admob" string markers. It is shared with the
     * adapter and with the response listeners, which append to it directly.
     */
    ArrayList arr;
    private User user;
    private boolean isAuthorPictureIsClickable;
    /**
     * Together with userId, an empty role makes getData send the "notregister" tag.
     */
    String userRole = "";
    private String showMyPosts = "";
    private String userId = "";
    ApiInterface apiInterface;

    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener ers;
    MyshayariListRecyclerViewAdapter adapter;
    View view;

    private ChipGroup chipGroup;

    private final String TAG = "shayariList";

    private GifImageView waitGif;

    final private int AD_POSITION = 8;
    private boolean isAdLoaded = false;

    /**
     * Stays true until the first non-empty page of the view builds the adapter; after that, pages
     * only trigger notifyDataSetChanged.
     */
    boolean firstTimeLoading = true;
    /**
     * Set by a chip click (and by Main2Activity for a new "type" intent) so that the next getData
     * starts a fresh list at offset 0 instead of appending.
     */
    public boolean newListLoading = false;

    /**
     * The offset sent with the next list request. It moves forward by 20 for each non-empty page
     * and goes back to 0 when the view is rebuilt or a new list starts.
     */
    int dataOffSet = 0;
    /**
     * The category currently shown. Scroll paging reuses it, and "Latest" in any case is sent as
     * by=all.
     */
    private String showDataByType = "Latest";
    /**
     * The latest list request; a page that arrives for an older one belongs to a list that was
     * replaced, and is dropped.
     */
    private Call<RetroShayariItem> listCall;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public shayariListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.item_shayari_tab, container, false);
        context = getActivity();
        user = new User();

        // A new list instance each time the view is created, which the adapter later wraps.
        arr = new ArrayList<>();
        // A view made again (e.g. back from the back stack) starts its list and paging afresh.
        firstTimeLoading = true;
        dataOffSet = 0;

        chipGroup = view.findViewById(R.id.main_chip_container);


        waitGif = view.findViewById(R.id.loading_gif);
        recyclerView = view.findViewById(R.id.recycler_shayari);

        Bundle bundle = getArguments();
        String postType = null;
        if (bundle != null) {
            postType = bundle.getString("post_type");
            // The user passed in the arguments replaces the empty User made above. Its role and id
            // decide the request tag in getData.
            user = (User) bundle.getSerializable("user");
            isAuthorPictureIsClickable = bundle.getBoolean("isAuthorPictureIsClickable");
            userRole = user.getRole();
            userId = user.getUserId();
            showMyPosts = bundle.getString("showMyPosts");
            // In the "my posts" mode the category chips are hidden, because getData then always
            // sends the "showmyposts" tag.
            if (showMyPosts.equalsIgnoreCase("show_my_posts")) {
                chipGroup.setVisibility(View.GONE);
            }

        }


        // With no network, no request is sent and the list stays empty, but the chips are still
        // added below.
        if (!isNetworkAvailable()) {
            Toast.makeText(context, "No Internet..Try Again!", Toast.LENGTH_LONG).show();
        } else {
            if (postType != null) {
                getData(postType);
                Log.w(TAG, "shoing data by " + postType);
            } else {
                getData(showDataByType);
            }
        }

        showCategories();

        return view;
    }

    /**
     * Called once, by the first non-empty page. The adapter is wrapped in a scale-in animation of
     * 800 ms with overshoot, and setFirstOnly(false) replays it every time an item is bound.
     */
    public void setShayariAdapter() {
        // Set the adapter
        Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyshayariListRecyclerViewAdapter(arr, mListener, user, isAuthorPictureIsClickable, context);

        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(false);

        recyclerView.setAdapter(animationAdapter);

        // This second layout manager replaces the one set above. It must be the one installed,
        // because the endless-scroll listener tracks its positions.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        ers = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Each load-more turns ads on and asks for the next page of the current category
                // at the current dataOffSet.
                adapter.setAdsShow(true);
                Log.w(TAG, "endless lisenter");

                getData(showDataByType);
            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(ers);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes sure the list exists when the fragment resumes.
        if (arr == null) {
            Log.w(TAG, "arr is null - OnResume");
            arr = new ArrayList<>();
        }
    }

    /**
     * The wait gif is shown before every request and hidden when the latest request's page arrives
     * or a request fails. After a chip click, the offset and list are reset before the request is
     * sent.
     */
    public void getData(String showDataByType) {
        showDialog();
        Log.i(TAG, " getData - by " + showDataByType + " Offset-" + dataOffSet);
        // The reset must happen before the request params are built, so that the new list is
        // requested at offset 0. Clearing the recycled view pool drops views that still hold the
        // old list's items.
        if (newListLoading) {
            Log.i(TAG, " isFirstLoading START");

            recyclerView.getRecycledViewPool().clear();
            dataOffSet = 0;
            arr.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            newListLoading = false;
        }

        this.showDataByType = showDataByType;

        String by = "type";
        if (showDataByType.equalsIgnoreCase("latest")) {
            by = "all";
        }

        String tag = "notregister";
        // The "yesregister" tag needs both a user id and a role. The "my posts" mode below
        // overrides either tag.
        if (!"".equals(userId) && !"".equals(userRole)) {
            tag = "yesregister";
        }

        if (showMyPosts.equalsIgnoreCase("show_my_posts")) {
            tag = "showmyposts";
        }

        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        params.put("by", by);
        params.put("offset", String.valueOf(dataOffSet));
        params.put("type", showDataByType);
        params.put("user_role", userRole);
        params.put("user_id", userId);

        // A new ApiInterface is built for every request.
        apiInterface = RetrofitApiClient.getClient(0).create(ApiInterface.class);

        Call<RetroShayariItem> call = apiInterface.apiCall("new_json_list.php", params);
        // The call is recorded before it is enqueued, so its callback can tell whether it is still
        // the latest request.
        listCall = call;
        call.enqueue(new Callback<RetroShayariItem>() {
            @Override
            public void onResponse(Call<RetroShayariItem> call, Response<RetroShayariItem> response) {
                // A response to an older call is dropped without touching the list or the
                // indicator, because a newer request owns both.
                if (call != listCall) {
                    return;
                }
                RetroShayariItem list = response.body();
                if (list != null) {
                    List<Datum> datumList = list.getData();
                    // An empty page appends nothing and leaves the offset as it is, so the next
                    // scroll asks for the same offset again.
                    if (datumList.size() > 0) {
                        arr.addAll(datumList);
                        // The marker goes after the items of every page but the first. Example:
                        // the page at offset 0 adds 20 items and the offset becomes 20; the next
                        // page adds its items and then "admob", and the offset becomes 40.
                        if (dataOffSet >= 20) {
                            arr.add("admob");
                        }
                        if (firstTimeLoading) {
                            setShayariAdapter();
                            firstTimeLoading = false;
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        dataOffSet += 20;
                    }
                    hideDialog();
                } else {
                    Log.i(TAG, "Error - ");
                    hideDialog();
                }
            }

            @Override
            public void onFailure(Call<RetroShayariItem> call, Throwable t) {
                // The indicator is hidden here as well, so a failed request does not leave it
                // spinning.
                call.cancel();
                hideDialog();
                Log.i(TAG, "Error - Try Again " + call.request().url().toString());
                Log.i(TAG, "Error - Try Again " + t.getCause());
            }
        });

    }

    private void showDialog() {
        if (waitGif != null) {
            waitGif.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private so that the Volley listeners can hide the indicator; the null check covers
     * calls made before the view exists.
     */
    final void hideDialog() {
        if (waitGif != null) {
            waitGif.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interaction interface, or attaching throws a
        // RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Volley requests tagged "shayariList" are cancelled only when jsonObjReq is non-null.
        if (jsonObjReq != null) {
            AppController.getInstance().cancelPendingRequests(TAG);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Datum item);

        void onSaveImageClick(String folderName);
    }

    /**
     * Returns true only when there is an active network and it reports being connected.
     * requireActivity throws when the fragment is not attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showCategories() {
        for (ShayariItemType t : ShayariItemType.getPreItemTypeList()) {
            addChip(t, chipGroup);
        }
    }

    private void addChip(ShayariItemType t, ChipGroup group) {
        Chip chip = new Chip(getContext());
        chip.setText(t.getItemTypeInPunjabi());
        // The tag carries the ShayariItemType that onClick reads back to choose the category.
        chip.setTag(t);
        chip.setChecked(true);
        chip.setOnClickListener(this);

        // Colours are resolved against the context field, which onAttach and onCreateView set.
        chip.setTextColor(ContextCompat.getColor(context, R.color.mainFontColor));
        chip.setChipBackgroundColor(ContextCompat.getColorStateList(context, R.color.colorAccent));

        group.addView(chip);
    }

    @Override
    public void onClick(View view) {
        // Assumes every view clicked here is a Chip, since this listener is set only on chips.
        Chip chip = (Chip) view;
        ShayariItemType t = (ShayariItemType) chip.getTag();
        // Must be set before getData, so that getData clears the list and sends the request at
        // offset 0.
        newListLoading = true;
        getData(t.getItemTypeInEnglish());
    }
}
