/*
 * Gson target for the home response, holding the channel's info and the list of slides.
 */
package com.cyrotix.rtp.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeContent {

    @SerializedName("tv_info")
    @Expose
    private TvInfo tvInfo;

    @SerializedName("slides")
    @Expose
    private ArrayList<Slide> slides = new ArrayList<>();

    public TvInfo getTvInfo() {
        return tvInfo;
    }

    public ArrayList<Slide> getSlides() {
        return slides;
    }

}
