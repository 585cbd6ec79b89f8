/*
 * Connects the library's list adapter to the app's holder type. getHolder builds rows with the
 * app's MyViewHolder, and the library-typed handleData casts its holder back before calling the
 * typed handleData that subclasses implement. The cast relies on every holder coming from
 * getHolder.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The library's list adapter, handing the app's MyViewHolder to handleData.
 */
public abstract class MySimpleAdapter<T> extends cn.ixrevel.libmentality.adapter.MySimpleAdapter<T> {

    public MySimpleAdapter() {
    }

    public MySimpleAdapter(List<T> lists) {
        super(lists);
    }

    @Override
    protected MyViewHolder getHolder(View convertView, ViewGroup parent) {
        return MyViewHolder.get(convertView, parent, getLayoutId());
    }

    @Override
    public void handleData(cn.ixrevel.libmentality.adapter.MyViewHolder holder, T data, int position) {
        handleData((MyViewHolder) holder, data, position);
    }

    public abstract void handleData(MyViewHolder holder, T data, int position);
}
