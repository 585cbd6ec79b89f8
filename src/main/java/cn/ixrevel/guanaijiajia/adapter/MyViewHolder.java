/*
 * Gives the library's row holder the app's type and a factory. A null convertView inflates a new
 * row from layoutId; a recycled one returns the holder stored in its tag. get sets no tag itself,
 * so it relies on the tag already holding a MyViewHolder.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The library's list row holder, under the app's name.
 */
public class MyViewHolder extends cn.ixrevel.libmentality.adapter.MyViewHolder {

    protected MyViewHolder(View convertView) {
        super(convertView);
    }

    public static MyViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        return (MyViewHolder) convertView.getTag();
    }
}
