// Replacement of the maker's library com.sage.bigscalephotoviewanim (absent from the tree), written
// from its callers: where a picture's view stood on screen (empty for one that was off screen).
package com.sage.bigscalephotoviewanim.widget;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    public final Rect rect = new Rect();

    public ImageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        rect.writeToParcel(dest, flags);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            ImageInfo info = new ImageInfo();
            info.rect.readFromParcel(source);
            return info;
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
