package com.rendario.punjabistatus.helper;

/**
 * One image post of the WordPress site: its title, its text without HTML and the URL of its first
 * picture. The full-size picture URL is filled in by wordpress_adapter when the row is shown.
 */
public class ShayariArt {
    private String title;
    private String content;
    private String imgURL;
    private String highQualityImgURL;

    public ShayariArt(String title, String content, String imgURL) {
        this.title = title;
        this.content = content;
        this.imgURL = imgURL;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getHighQualityImgURL() {
        return highQualityImgURL;
    }

    public void setHighQualityImgURL(String highQualityImgURL) {
        this.highQualityImgURL = highQualityImgURL;
    }
}
