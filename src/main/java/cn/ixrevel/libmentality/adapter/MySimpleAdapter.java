package cn.ixrevel.libmentality.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter: each row is getLayoutId() filled by handleData.
 */
public abstract class MySimpleAdapter<T> extends BaseAdapter {
    protected List<T> lists;

    public MySimpleAdapter() {
    }

    public MySimpleAdapter(List<T> lists) {
        this.lists = lists;
    }

    public void setLists(List<T> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public List<T> getLists() {
        return lists;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = getHolder(convertView, parent);
        handleData(holder, getItem(position), position);
        return holder.getmConvertView();
    }

    protected MyViewHolder getHolder(View convertView, ViewGroup parent) {
        return MyViewHolder.get(convertView, parent, getLayoutId());
    }

    public abstract int getLayoutId();

    public abstract void handleData(MyViewHolder holder, T data, int position);
}
