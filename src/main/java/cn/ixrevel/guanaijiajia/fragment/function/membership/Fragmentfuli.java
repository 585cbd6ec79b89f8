/*
 * Welfare screen: initActionbar titles the bar, fills the fragment's list with six entries and
 * hands that list to a grid adapter. The adapter keeps a reference to the same list object, so its
 * cell count follows whatever setlist leaves there, and each cell is inflated from one fixed item
 * layout.
 */
package cn.ixrevel.guanaijiajia.fragment.function.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class Fragmentfuli extends BaseFragment {

    @ViewInject(R.id.list_fuli)
    public GridView list_fuli;

    private List<String> list = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.fragment_me_fuli;
    }

    @Override
    public void initActionbar() {
        tv_title.setText(R.string.me_fuli);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
        setlist();
        list_fuli.setAdapter(new FuligridAdapter(getActivity(), list));
    }


    /**
     * Clearing first keeps repeated calls from stacking entries; the six empty strings only set
     * how many cells the grid shows, since getView reads no item data.
     */
    public void setlist() {
        list.clear();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
    }


    public class FuligridAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private List<String> mlist;
        private Context mcontext;

        public FuligridAdapter(Context context, List<String> list) {
            Inflater = LayoutInflater.from(context);
            mlist = list;
            mcontext = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero cells instead of a NullPointerException.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh cell is inflated without a parent and its button and icon are cached in a
            // ViewHolder tag; a recycled cell reuses that holder, and both paths return the view
            // without binding any data.
            if (convertView == null) {
                convertView = Inflater.inflate(
                        R.layout.fragment_gr_fuli_item, null);
                holder = new ViewHolder();
                holder.bu_gr_it = convertView
                        .findViewById(R.id.bu_gr_it);
                holder.iv_gr_itm = convertView
                        .findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder {
            public Button bu_gr_it;
            public ImageView iv_gr_itm;
        }

    }

}
