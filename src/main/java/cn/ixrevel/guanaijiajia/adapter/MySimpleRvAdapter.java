/*
 * Each header gets its own view type, TYPE_HEADER plus its index, so onCreateViewHolder can hand
 * back that exact view. Every item row has view type 0, so layoutId is called with 0 unless a
 * subclass overrides getItemViewType. setLists and addHeader both redraw the whole list.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter: the header views come first, then one row of layoutId(viewType) per item
 * filled by handleData. Positions given to handleData and to the click listener are item indexes.
 */
public abstract class MySimpleRvAdapter<T> extends RecyclerView.Adapter<MyRvViewHolder> {
    /*头部的 viewType 从此开始，不与子类的类型相撞*/
    private static final int TYPE_HEADER = 100000;
    /**
     * A null list counts as zero items in getItemCount.
     */
    public List<T> lists;
    public List<View> headViews = new ArrayList<View>();
    public OnRvItemClickListener<T> mOnRvItemClickListener;

    public MySimpleRvAdapter() {
    }

    public MySimpleRvAdapter(List<T> lists) {
        this.lists = lists;
    }

    public abstract int layoutId(int viewType);

    public abstract void handleData(MyRvViewHolder holder, int position, T data);

    public void setLists(List<T> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public List<T> getLists() {
        return lists;
    }

    public T getItem(int position) {
        return lists.get(position);
    }

    public void addHeader(View view) {
        headViews.add(view);
        notifyDataSetChanged();
    }

    public void setmOnRvItemClickListener(OnRvItemClickListener<T> listener) {
        mOnRvItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 headers, position 1 gives type 100001 and position 2 gives 0.
        if (position < headViews.size()) return TYPE_HEADER + position;
        return 0;
    }

    @Override
    public MyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The range check sends any type at or above TYPE_HEADER that is not a current header
        // index to layoutId, just like an ordinary type.
        if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < headViews.size()) {
            return MyRvViewHolder.get(parent, headViews.get(viewType - TYPE_HEADER));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false);
        return MyRvViewHolder.get(parent, view);
    }

    @Override
    public void onBindViewHolder(MyRvViewHolder holder, int position) {
        // Header rows have nothing to bind and get no click listener.
        if (position < headViews.size()) return;
        // For example, with 2 headers, adapter position 5 is item index 3, and that index is
        // passed to both handleData and the listener.
        final int index = position - headViews.size();
        final T data = lists.get(index);
        // set before handleData, which may put its own click on the row
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the row was
                // bound still fires, and a null one makes clicks do nothing.
                if (mOnRvItemClickListener != null) mOnRvItemClickListener.onItemClick(index, data);
            }
        });
        handleData(holder, index, data);
    }

    @Override
    public int getItemCount() {
        return headViews.size() + (lists == null ? 0 : lists.size());
    }

    public interface OnRvItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
