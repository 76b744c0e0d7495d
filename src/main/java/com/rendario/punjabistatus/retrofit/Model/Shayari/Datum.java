package com.rendario.punjabistatus.retrofit.Model.Shayari;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One post as the server lists it. postData is Base64 of the UTF-8 text; likes is 1 when the
 * asking user liked the post; status 1 = published.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("post_author")
    @Expose
    private String postAuthor;
    @SerializedName("author_id")
    @Expose
    private String authorId;
    @SerializedName("post_date")
    @Expose
    private String postDate;
    @SerializedName("post_data")
    @Expose
    private String postData;
    @SerializedName("post_type")
    @Expose
    private String postType;
    @SerializedName("post_likes")
    @Expose
    private String postLikes;
    @SerializedName("likes")
    @Expose
    private int likes;
    @SerializedName("status")
    @Expose
    private int status;

    public String getId() {
        return id;
    }

    public String getPostAuthor() {
        return postAuthor;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostData() {
        return postData;
    }

    public String getPostType() {
        return postType;
    }

    public String getPostLikes() {
        return postLikes;
    }

    /**
     * The adapter keeps the raised count after a like, so a rebound row shows it.
     */
    public void setPostLikes(String postLikes) {
        this.postLikes = postLikes;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Set to 1 by the adapter once the user liked the post here.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getStatus() {
        return status;
    }
}
