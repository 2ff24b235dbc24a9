/*
 * Gson target for the live channel: its title, a stream URL, a thumbnail URL and how the stream
 * should be played.
 */
package com.cyrotix.rtp.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TvInfo {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * The way this URL is played depends on streamFrom; HomeFragmentTest serves it as an HLS
     * playlist, an mp4 file or a YouTube watch resource.
     */
    @SerializedName("stream_url")
    @Expose
    private String streamUrl;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    /**
     * How stream_url is played: "hls", "youtube", "youtube-live", "rtmp", or anything else for a
     * progressive stream.
     */
    @SerializedName("stream_from")
    @Expose
    private String streamFrom;

    public String getTitle() {
        return title;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getStreamFrom() {
        return streamFrom;
    }

}
