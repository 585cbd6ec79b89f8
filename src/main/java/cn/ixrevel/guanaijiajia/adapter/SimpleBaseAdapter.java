/*
 * A row is created only when none is recycled, and handleData then runs on every row, new or
 * reused. getCount treats a null list as empty. handleData is package-private, so only subclasses
 * in this package can implement it.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List/grid adapter: a row is the view of getView(), or getLayoutId() when that is null, filled
 * by handleData.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected ArrayList<T> lists;

    public void setLists(ArrayList<T> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows an item's place in the list, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView();
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            }
        }
        handleData(position, convertView, parent);
        return convertView;
    }

    public abstract int getLayoutId();

    public abstract View getView();

    abstract void handleData(int position, View convertView, ViewGroup parent);
}
