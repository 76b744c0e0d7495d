/*
 * Backs the post list. getItemViewType splits the mixed list into posts and banner markers, and
 * onBindViewHolder either fills a post row or loads or hides a banner depending on showAds. Post
 * rows decode the text, show author, time, type and likes, load the author picture through
 * GlideApp, and wire the share, edit and like buttons. Row taps and edit go to the host through
 * the listener, while like updates the item at once and posts to the server. The adapter keeps the
 * caller's list itself rather than a copy.
 */
package com.rendario.punjabistatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendario.punjabistatus.GlideApp;
import com.rendario.punjabistatus.R;
import com.rendario.punjabistatus.activity.Activity_Profile;
import com.rendario.punjabistatus.fragments.shayariListFragment.OnListFragmentInteractionListener;
import com.rendario.punjabistatus.helper.User;
import com.rendario.punjabistatus.helper.Utilities;
import com.rendario.punjabistatus.retrofit.Model.Shayari.Datum;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import volley.AppController;
import volley.Config_URL;

/**
 * Adapter for the posts list. The list mixes Datum posts with "admob" marker strings; a marker
 * gets a banner row.
 */
public class MyshayariListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions index straight into this shared list, so whoever changes it must notify the
     * adapter.
     */
    private final List mValues;
    private final OnListFragmentInteractionListener mListener;
    private final User user;
    /**
     * When false, author pictures never get a click listener.
     */
    private final boolean isAuthorPictureIsClickable;
    private final Context context;
    /**
     * Banner rows load an ad only once this is set; the list sets it when it loads more pages.
     */
    private boolean showAds = false;

    public MyshayariListRecyclerViewAdapter(List items, OnListFragmentInteractionListener listener, User user,
                                            boolean isAuthorPictureIsClickable, Context context) {
        mValues = items;
        mListener = listener;
        this.user = user;
        this.isAuthorPictureIsClickable = isAuthorPictureIsClickable;
        this.context = context;
    }

    public void setAdsShow(boolean showAds) {
        this.showAds = showAds;
    }

    /**
     * Type 0 is a Datum post, type 1 a marker (banner) row.
     */
    @Override
    public int getItemViewType(int position) {
        // Any object that is not a Datum, not only an "admob" string, becomes a banner row.
        if (mValues.get(position) instanceof Datum) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Reuses ImageAdapter's holder, so post rows share its widget lookups and layout.
            return new ImageAdapter.contentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter, parent, false));
        }
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type was set from getItemViewType for this position, so the casts below
        // match the list entry.
        if (holder.getItemViewType() == 0) {
            configureContentViewHolder((ImageAdapter.contentViewHolder) holder, (Datum) mValues.get(position));
        } else {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // showAds is read at bind time, so banner rows bound before it was set stay hidden
            // until they are bound again.
            if (showAds) {
                adHolder.adView.loadAd(new AdRequest.Builder().build());
            } else {
                adHolder.adView.setVisibility(View.GONE);
            }
        }
    }

    private void configureContentViewHolder(final ImageAdapter.contentViewHolder holder, final Datum item) {
        // post_data arrives Base64-encoded and is decoded as UTF-8.
        final String text = new String(Base64.decode(item.getPostData(), Base64.DEFAULT), StandardCharsets.UTF_8);

        holder.mPostData.setText(text);
        // The format string takes the author name and the timestamp formatted by Utilities.
        holder.mPostTime.setText(context.getString(R.string.posts_list_author_time, item.getPostAuthor(),
                Utilities.getTimeStamp(item.getPostDate())));
        holder.mPostId.setText(item.getId());
        holder.mPostType.setText(item.getPostType());
        holder.likeBtn.setText(context.getString(R.string.posts_list_likes, item.getPostLikes()));
        // A post liked by this user (here or before) cannot be liked again.
        holder.likeBtn.setEnabled(item.getLikes() == 0);
        // The admin panel is always hidden in this list.
        holder.adminPanelLayout.setVisibility(View.GONE);

        // The picture URL is built from the author id, for example author 42 gives SITE_URL +
        // "profile/uploads_pic/42.png". The placeholder shows while it loads.
        GlideApp.with(context)
                .load(Config_URL.SITE_URL + "profile/uploads_pic/" + item.getAuthorId() + ".png")
                .circleCrop()
                .placeholder(R.drawable.ic_account_circle_black_24dp)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.mPostAuthorPicture);

        // The flag is fixed for the adapter's lifetime. When it is true, every bind replaces the
        // listener, so a recycled holder never opens an earlier row's author.
        if (isAuthorPictureIsClickable) {
            holder.mPostAuthorPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Activity_Profile.class);
                    intent.putExtra("userid", item.getAuthorId());
                    intent.putExtra("isowner", "false");
                    // The profile title is always "Latest", whoever the author is.
                    intent.putExtra("title", "Latest");
                    context.startActivity(intent);
                }
            });
        }

        // Listeners are set again on each bind so they capture this row's item and text.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(item);
                }
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareSubject));
                // The shared text is the decoded post followed by the shareWithLink string.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text + context.getString(R.string.shareWithLink));
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.posts_list_share_via)));
            }
        });

        // The host opens the image editor with the post text.
        holder.imageEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // This passes the decoded text, not the post id; hosts put it under
                    // ImageEditor's "key" extra.
                    mListener.onSaveImageClick(text);
                }
            }
        });

        holder.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads holder.likeBtn at click time, which is the button of the row that was
                // clicked.
                likePost(item, holder.likeBtn);
            }
        });
    }

    /**
     * Like showOneShayari: the raised count shows and the button is disabled before the server
     * replies; the item keeps both, so a rebound row shows them too.
     */
    private void likePost(final Datum item, Button likeBtn) {
        // postLikes must be a decimal string for parseInt; for example "7" becomes "8".
        item.setPostLikes(String.valueOf(Integer.parseInt(item.getPostLikes()) + 1));
        // Marking the item as liked keeps the button disabled when the row is bound again.
        item.setLikes(1);
        likeBtn.setEnabled(false);
        likeBtn.setText(context.getString(R.string.posts_list_likes, item.getPostLikes()));

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Config_URL.SITE_URL + "post_operation.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Any status but success shows the server's message.
                    if (!jObj.getString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error.. Try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the post id and the current user's id, so user must not be null when a
                // like is pressed.
                params.put("tag", "likepost_not_user");
                params.put("postid", item.getId());
                params.put("userid", user.getUserId());
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "req_verify");
    }

    @Override
    public int getItemCount() {
        // The count includes banner markers as well as posts.
        return mValues.size();
    }

    /**
     * Holder for a banner row: the banner shows once an ad loads and hides when it closes.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        public final AdView adView;

        public AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_card_view);
            // The listener is set once per holder and stays through every rebind of that holder.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A banner appears only after a successful load, so a recycled holder hidden
                    // earlier becomes visible again here.
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }
}
