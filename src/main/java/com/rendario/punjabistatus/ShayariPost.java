/*
 * Holds one post's fields, set one at a time through setters; setData also stamps the creation
 * time.
 */
package com.rendario.punjabistatus;

import java.text.SimpleDateFormat;
import java.util.Date;

//ShayariPost contains the information associated with a single post
public class ShayariPost {
    private String author;
    private String authorId;
    private String data;
    private String dateOfCreated;
    private String tagName;
    private String postType;
    private boolean userLike;
    /**
     * The like count is kept as text, exactly as passed to setLikes, and is never parsed as a
     * number.
     */
    private String likes;
    private int postStatus;
    private String postId;

    public void setData(String data) {
        this.data = data;
        // Formats the current device time in the default time zone with the pattern yyyy-MM-dd
        // HH:mm:ss. Because this overwrites dateOfCreated, a server date must be set through
        // setDateOfCreated after setData.
        this.dateOfCreated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @Override
    public String toString(){
        return "id: "+ this.author + " | Type:  " + this.postType + " | Data: "+ this.data;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getData() {
        return data;
    }

    public String getDateOfCreated() {
        return dateOfCreated;
    }

    public String getLikes() {
        return likes;
    }

    public String getPostId() {
        return postId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setDateOfCreated(String dateOfCreated) {
        this.dateOfCreated = dateOfCreated;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostStatus(int postStatus){
        this.postStatus = postStatus;
    }

    public void setPostType(String postType){
        this.postType = postType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Only 0 means not liked; any other value, negative ones included, means liked.
     */
    public void setUserLike(int status) {
        if (status==0)
            this.userLike = false;
        else
            this.userLike = true;
    }



}
