/*
 * Plain data holder for one catalogue entry, filled through setters. The adapter shows image_title
 * and image_url, shows the New label when new_icon is 1, and marks the entry when image_id equals
 * the stored last selected wallpaper.
 */
package com.sylaro.Model;

/**
 * One wallpaper of the catalogue.
 */
public class WallpapersClass {

    private String image_id;
    private String type;
    /**
     * A flag, not a count: the adapter tests only for the value 1.
     */
    private int new_icon;
    private String image_title;
    private String downloads;
    private String image_url;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(int new_icon) {
        this.new_icon = new_icon;
    }

    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
