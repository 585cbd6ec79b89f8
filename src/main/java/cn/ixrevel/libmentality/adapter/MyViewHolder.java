package cn.ixrevel.libmentality.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holder of a list row, kept in the row's tag, with its views found once.
 */
public class MyViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    protected MyViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public static MyViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        return (MyViewHolder) convertView.getTag();
    }

    public View getmConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
    }

    public void setImageUri(int id, String uri, DisplayImageOptions options) {
        ImageView iv = getView(id);
        ImageLoader.getInstance().displayImage(uri, iv, options);
    }

    public void setImageResource(int id, int resId) {
        ImageView iv = getView(id);
        iv.setImageResource(resId);
    }

    public void setRbCheck(int id, boolean checked) {
        RadioButton rb = getView(id);
        rb.setChecked(checked);
    }
}
