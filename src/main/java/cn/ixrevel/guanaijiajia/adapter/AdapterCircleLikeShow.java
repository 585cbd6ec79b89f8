/*
 * Shows a list of pictures with captions, loading each image into a PhotoView. Tapping a picture
 * opens ViewPagerFragment over the activity content with every picture's URL and the zoom info of
 * the rows on screen. init must therefore be called with the hosting FragmentActivity and the
 * ListView before any picture is tapped.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.SimplePicText;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;

import java.util.ArrayList;

public class AdapterCircleLikeShow extends SimpleBaseAdapter<SimplePicText>{
    private Context mContext;
    /**
     * ListView whose visible range decides which rows can supply real image positions to the
     * viewer.
     */
    private ListView lv;

    public void init(Context mContext, ListView lv) {
        this.mContext=mContext;
        this.lv=lv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_circle_like_show;
    }
    @Override
    public View getView() {
        return null;
    }

    @Override
    void handleData(final int position, View convertView, final ViewGroup parent) {
        TextView tv_pic_des= convertView.findViewById(R.id.tv_pic_description);
        final PhotoView photoView= convertView.findViewById(R.id.iv_pic);
        SimplePicText simplePicText=getItem(position);
        tv_pic_des.setText(simplePicText.text);

        ImageLoader.getInstance().displayImage(simplePicText.pic,photoView, Utils.getPicOption());
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building or showing the viewer is only logged, and the list
                // stays as it was.
                try {
                    Bundle bundle = new Bundle();
                    ArrayList<String> list_paths=new ArrayList<String>();
                    // The viewer gets every item's URL, not only the visible ones, so it can page
                    // through the whole list.
                    for(int i=0;i<getCount();i++){
                        list_paths.add(lists.get(i).pic);
                    }

                    bundle.putStringArrayList("images",list_paths);
                    bundle.putParcelable("image_info", photoView.getInfo());
                    bundle.putInt("position", position);
                    ArrayList<ImageInfo> imgImageInfos = new ArrayList<ImageInfo>();

                    // Rows on screen contribute their PhotoView info, indexed from the first
                    // visible position (with first visible 4, item 6 is child 2 of parent). The
                    // rest get an empty ImageInfo.
                    for (int i = 0; i < list_paths.size(); i++) {
                        if (i >= lv.getFirstVisiblePosition() && i <= lv.getLastVisiblePosition())
                            imgImageInfos.add(((PhotoView) parent.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(R.id.iv_pic)).getInfo());
                        else
                            imgImageInfos.add(new ImageInfo());
                    }
                    bundle.putParcelableArrayList("all_image_info", imgImageInfos);
                    ((FragmentActivity) mContext).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
                            .addToBackStack(null)
                            .commit();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
