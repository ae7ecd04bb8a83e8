/*
 * Plain holder for one video's four fields, each with a getter and a setter that does no checking,
 * so any field stays null until it is set.
 */
package com.telroren.videostatus.Model;

import java.io.Serializable;

/**
 * One video of a feed. Serializable because lists of them travel in Intent extras.
 */
public class VideoDetails implements Serializable {
    /**
     * All four are kept as strings as given, size included; nothing here parses or validates them.
     */
    private String videoId, videoUrl, thumbUrl, videoSize;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }
}
