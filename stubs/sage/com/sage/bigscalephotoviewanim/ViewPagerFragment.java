// Replacement of the maker's library com.sage.bigscalephotoviewanim (absent from the tree), written
// from its callers: shows the pictures of "images" (paths or URLs) full screen in a pager, starting
// at "position"; a tap on a picture goes back. The screen places ("image_info", "all_image_info")
// are accepted; this replacement opens without the zoom-from-place animation.
package com.sage.bigscalephotoviewanim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.bigscalephotoviewanim.widget.PhotoView;

import java.util.ArrayList;

public class ViewPagerFragment extends Fragment {

    public static ViewPagerFragment getInstance(Bundle bundle) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<String> images = getArguments().getStringArrayList("images");
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);// keeps taps off the screen below
        ViewPager pager = new ViewPager(inflater.getContext());
        final TextView index = new TextView(inflater.getContext());
        index.setTextColor(Color.WHITE);
        index.setPadding(0, 0, 0, 40);
        final View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.touchEnable(true);
                photoView.setOnClickListener(back);
                String path = images.get(position);
                ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, photoView);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getArguments().getInt("position");
        pager.setCurrentItem(position);
        index.setText((position + 1) + "/" + images.size());
        root.addView(pager);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }
}
