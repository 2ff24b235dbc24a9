/*
 * Gson model for the program response: the JSON array "tv_program" maps to a list, which stays
 * null when the field is absent, and TvProgramFragment checks for that.
 */
package com.cyrotix.rtp.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program {

    @SerializedName("tv_program")
    @Expose
    private List<TvProgram> tvProgram = null;

    public List<TvProgram> getTvProgram() {
        return tvProgram;
    }

    public void setTvProgram(List<TvProgram> tvProgram) {
        this.tvProgram = tvProgram;
    }

}
