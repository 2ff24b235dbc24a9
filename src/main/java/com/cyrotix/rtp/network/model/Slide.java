/*
 * Gson target for one home-screen slide: a title, a description and an image link.
 */
package com.cyrotix.rtp.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slide {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Any of these fields that is absent from the JSON stays null, so views bound from these
     * getters must cope with null.
     */
    @SerializedName("image_link")
    @Expose
    private String imageLink;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }

}
