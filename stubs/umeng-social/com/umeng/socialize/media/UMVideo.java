// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that is not rebuilt:
// a video to share, by address.
package com.umeng.socialize.media;

public class UMVideo {

    public UMVideo(String url) {
    }

    public void setThumb(String thumbUrl) {
    }
}
