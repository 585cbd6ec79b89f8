/*
 * Shows four fixed music categories as image tiles, each drawn with a selector drawable, and marks
 * the clicked tile with a play icon. getItem returns the category code that lines up with each
 * tile by position, from "1" to "4".
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ixrevel.guanaijiajia.R;

public class MusicCatalogAdapter extends BaseAdapter {
    private int[] drawables = new int[]{
            R.drawable.music_qingxutiaojie_selector,
            R.drawable.music_fangsongxunlian_selector,
            R.drawable.music_shuiqianshuhuan_selector,
            R.drawable.music_nenglianghuanxing_selector};
    private String[] names;

    /**
     * Category codes in the same order as drawables; both arrays need the same length, because
     * getCount counts drawables while getItem indexes type.
     */
    private String[] type = {"1", "2", "3", "4"};

    /**
     * -1 matches no row, so no play icon shows until setClickPosition is called.
     */
    private int clickPosition = -1;

    public MusicCatalogAdapter(Context context) {
        names = context.getResources().getStringArray(R.array.music_catalogs);
    }

    public void setClickPosition(int position) {
        clickPosition = position;
        // Refreshes every row so the tile marked before loses its icon.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public String getItem(int position) {
        return type[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_catalog, parent, false);
            holder = new MusicHolder();
            holder.ivLogo = convertView.findViewById(R.id.iv_logo);
            holder.ivPlay = convertView.findViewById(R.id.iv_play);
            convertView.setTag(holder);
        } else {
            holder = (MusicHolder) convertView.getTag();
        }
        holder.ivLogo.setBackgroundResource(drawables[position]);
        // Only the tile at clickPosition shows the play icon.
        holder.ivPlay.setVisibility(position == clickPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public class MusicHolder {
        public ImageView ivLogo, ivPlay;
    }
}
