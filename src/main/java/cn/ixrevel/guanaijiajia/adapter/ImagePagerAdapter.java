/*
 * Feeds a recycling pager with images. With a list, each image is loaded from its item's toString
 * through the image loader; without one, images are set from the local imageIdList resources. In
 * infinite-loop mode the page count is multiplied and each page position is folded back to a real
 * index with modulo, so swiping wraps around the same items. Clicks go to an optional listener,
 * which also gets the real index and item when a list exists.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixrevel.guanaijiajia.utils.Utils;

import com.autoscrollview.widget.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagePagerAdapter<T> extends RecyclingPagerAdapter {

    private List<T> netList;
    private Context context;
    /**
     * Item count stored whenever the list is set; a later change in the list's length is not seen
     * until setNetList is called again.
     */
    private int size;
    private boolean isInfiniteLoop;
    private int[] imageIdList = new int[5];
    private ImageClickListener<T> imageClickListener;

    public ImagePagerAdapter(Context context, List<T> netList) {
        this.context = context;
        this.netList = netList;
        // Size is captured here. A null list shows the imageIdList slots.
        this.size = netList != null ? netList.size() : imageIdList.length;
        isInfiniteLoop = false;
    }

    public void setNetList(List<T> netList) {
        this.netList = netList;
        this.size = netList != null ? netList.size() : imageIdList.length;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? size * 10000 * 2 : size;
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // Example: with size 3, page 7 maps to 7 % 3 = 1, the second item.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The ImageView itself is the page, and it carries its holder as its tag.
            view = holder.imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (netList == null) {
            holder.imageView.setImageResource(imageIdList[getPosition(position)]);
        } else {
            ImageLoader.getInstance().displayImage(netList.get(getPosition(position)).toString(), holder.imageView, Utils.getPicOption());
        }
        // Replaced on each bind so the click reports this page, not the one the recycled view
        // showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    if (netList == null) {
                        imageClickListener.imageClick();
                    } else {
                        // Passes the folded index, so in loop mode the listener gets a real list
                        // index.
                        imageClickListener.imageClick(getPosition(position), netList.get(getPosition(position)));
                    }
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained after the constructor; getCount uses the new
        // mode from its next call on.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public interface ImageClickListener<T> {
        void imageClick();

        void imageClick(int position, T childNetData);
    }

    public void setImageClickListener(ImageClickListener<T> imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
