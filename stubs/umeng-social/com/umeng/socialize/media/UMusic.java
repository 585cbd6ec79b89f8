// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that is not rebuilt:
// a piece of music to share, by address.
package com.umeng.socialize.media;

public class UMusic {

    public UMusic(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(String thumbUrl) {
    }

    public void setDescription(String description) {
    }
}
