/*
 * Wraps one RecyclerView row and caches each child view by id after its first lookup, so later
 * binds of the same row skip findViewById. Every setter goes through getView and treats the result
 * as the view type it needs. An id that is not in the row gives null, which the setters then
 * dereference. The two setImageUri methods load the URL through the shared ImageLoader instance,
 * which must have been initialised before any row is bound.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView holder with its views found once.
 */
public class MyRvViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    /**
     * The RecyclerView or parent passed in when the holder was created.
     */
    public ViewGroup parent;

    public MyRvViewHolder(ViewGroup parent, View itemView) {
        super(itemView);
        this.parent = parent;
        mConvertView = itemView;
    }

    public static MyRvViewHolder get(ViewGroup parent, View itemView) {
        return new MyRvViewHolder(parent, itemView);
    }

    public View getmConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            // A null result is stored too, but it is looked up again next time, because get
            // returns null for it just as for an id never seen.
            mViews.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
    }

    /**
     * Always shows the view. Unlike setTextVisibleGone, it never hides a view.
     */
    public void setTextVisible(int id, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    public void setTextVisibleGone(int id, boolean visible, String text) {
        TextView tv = getView(id);
        tv.setText(text);
        // GONE also removes the view from the layout, so its space is not kept.
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewGone(int id) {
        getView(id).setVisibility(View.GONE);
    }

    public void setViewVisibleGone(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageUri(int id, String uri) {
        ImageView iv = getView(id);
        ImageLoader.getInstance().displayImage(uri, iv);
    }

    public void setImageUri(int id, String uri, DisplayImageOptions options) {
        ImageView iv = getView(id);
        ImageLoader.getInstance().displayImage(uri, iv, options);
    }

    public void setImageResource(int id, int resId) {
        ImageView iv = getView(id);
        iv.setImageResource(resId);
    }
}
