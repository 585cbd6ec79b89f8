/*
 * Shows a title bar with a white title on the title colour over a list view. An inner adapter
 * backs a list of strings, creates one row view per position and reuses rows through a holder
 * stored in the view's tag; onCreate never attaches it to list_organization.
 */
package cn.ixrevel.guanaijiajia.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_udatep)
public class ActivtiyOrganization extends BaseActivity {
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.btn_left)
    public ImageView btn_left;
    @ViewInject(R.id.btn_right)
    public ImageView btn_rigth;
    @ViewInject(R.id.layout_actionbar)
    public LinearLayout layout_acionbar;
    @ViewInject(R.id.list_organization)
    public ListView list_organization;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the annotated fields, so they may be used only after this call.
        x.view().inject(this);
        tv_title.setText(R.string.system_uppwd);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));

    }
    /**
     * Adapter over a list of strings, one row per entry.
     */
    public class AppMessageAdapter extends BaseAdapter {
        private List<String> mlist;
        private LayoutInflater Inflater;
        private Context mcontext;

        public AppMessageAdapter(Context context,
                                 List<String> app) {
            Inflater = LayoutInflater.from(context);
            mlist = app;
            mcontext=context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return (mlist == null) ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Reads the list directly, so this needs a non-null list and a position inside it.
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view to reuse; a reused row
            // gets its holder back from the tag.
            if (convertView == null) {
                // Inflated with a null parent, so the row is not attached here; the list view adds
                // it.
                convertView = Inflater.inflate(R.layout.fragment_list_fm_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;

        }
        /**
         * Per-row holder kept in the view's tag so a reused row keeps its holder.
         */
        class ViewHolder {
            public Button bu_gr_it;
            public ImageView iv_gr_itm;
        }
    }

}
