/*
 * Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) base list adapter: it holds the rows
 * and reloads them (notifyChange) whenever the message store changes.
 */
package com.yuntongxun.ecdemo.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.yuntongxun.ecdemo.storage.OnMessageChange;

import java.util.ArrayList;
import java.util.List;

public abstract class CCPListAdapter<T> extends BaseAdapter implements OnMessageChange {

    public interface OnListAdapterCallBackListener {
        void OnListAdapterCallBack();
    }

    protected final Context mContext;
    private final OnListAdapterCallBackListener mCallBackListener;
    private List<T> mData = new ArrayList<T>();

    public CCPListAdapter(Context context, OnListAdapterCallBackListener listener) {
        mContext = context;
        mCallBackListener = listener;
    }

    /** Reloads the rows, through setData. */
    public abstract void notifyChange();

    /** Shows these rows and tells the callback listener. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
        if (mCallBackListener != null) {
            mCallBackListener.OnListAdapterCallBack();
        }
    }

    @Override
    public void onChanged(String sessionId) {
        notifyChange();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /** Null outside the rows. */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
