/*
 * Supplies RecyclerView rows for a list: every row, whatever its view type, is inflated from the
 * image_adapter layout and wrapped in a contentViewHolder. That holder looks up the post widgets
 * once, so code working with a row never searches its view again. The row count comes straight
 * from the list given to the constructor.
 */
package com.rendario.punjabistatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendario.punjabistatus.R;

import java.util.Collections;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty default never survives, since the constructor always assigns the caller's list; a
     * null argument therefore makes getItemCount throw.
     */
    List list = Collections.emptyList();

    Context context;


    public ImageAdapter(List list, Context context) {
        this.list = list;

        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the layout's width and height params resolve
        // against the RecyclerView, while the RecyclerView attaches the row itself.
        return new contentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // Reads the list on every call, so the count follows later changes to the caller's list
        // once the adapter is notified of them.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the row widgets once per holder; the posts list's adapter uses it too. likeBtn,
     * shareBtn and imageEditBtn are not final, so they can be reassigned after construction.
     */
    public static class contentViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mPostTime;
        public final TextView mPostId;
        public final TextView mPostData;
        public final TextView mPostType;
        public final ImageButton mPostStatus;
        public final ImageButton mSendNotification;
        public final ImageView mPostAuthorPicture;
        public Button likeBtn;
        public Button shareBtn;
        public Button imageEditBtn;
        public final LinearLayout adminPanelLayout;


        /**
         * findViewById returns null for an id the inflated layout lacks, so any of these fields
         * can be null when the layout has no such widget.
         */
        public contentViewHolder(View view) {
            super(view);
            mView = view;
            adminPanelLayout = view.findViewById(R.id.adminPanel);
            mPostData = view.findViewById(R.id.post_data);
            mPostTime = view.findViewById(R.id.post_time);
            mPostId = view.findViewById(R.id.post_id);
            mPostType = view.findViewById(R.id.postType);
            mPostStatus =  view.findViewById(R.id.postStatus);
            mSendNotification = view.findViewById(R.id.sendNotification);
            mPostAuthorPicture = view.findViewById(R.id.post_authorPicture);
            likeBtn = view.findViewById(R.id.likeBtn);
            shareBtn = view.findViewById(R.id.shareBtn);
            imageEditBtn = view.findViewById(R.id.editBtn);
        }

    }
}
