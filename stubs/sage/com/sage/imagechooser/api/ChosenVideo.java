// Replacement of the maker's library com.sage.imagechooser (absent from the tree), written from its
// callers: a video chosen or recorded, as files on this device.
package com.sage.imagechooser.api;

public class ChosenVideo {
    private final String videoFilePath;
    private final String thumbnailPath;
    private final String thumbnailSmallPath;

    public ChosenVideo(String videoFilePath, String thumbnailPath, String thumbnailSmallPath) {
        this.videoFilePath = videoFilePath;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailSmallPath = thumbnailSmallPath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    /** A picture of the video's first frame, or null when none could be made. */
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getThumbnailSmallPath() {
        return thumbnailSmallPath;
    }
}
