/*
 * Sets up the bank-message screen's title bar: after super.onCreate injects the layout, onCreate
 * sets the title text and colours from resources. The file also declares BankMessageListAdapter, a
 * BaseAdapter over a list of strings that counts rows from that list and inflates one item layout
 * per row. It reuses rows that the ListView recycles, carrying a ViewHolder in each row's tag.
 */
package cn.ixrevel.guanaijiajia.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.ixrevel.guanaijiajia.ui.ActivityBase;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
银行消息
 */
@ContentView(R.layout.activity_message)
public class ActivityBankMessage extends ActivityBase {
    @ViewInject(R.id.btn_left)
    public ImageView btn_left;
    @ViewInject(R.id.btn_right)
    public ImageView btn_rigth;
    @ViewInject(R.id.layout_actionbar)
    public LinearLayout layout_acionbar;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.list_message)
    public ListView list_message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and the title-bar colours are read from resources each time the activity is
        // created.
        tv_title.setText(R.string.musicfm_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    }

    /**
     * Keeps the given list by reference, so changes to that list are shown after
     * notifyDataSetChanged.
     */
    public class BankMessageListAdapter extends BaseAdapter {

        private LayoutInflater Inflater;
        private List<String> mlist;
        private Context mcontext;

        public BankMessageListAdapter(Context ctx, List<String> list) {
            Inflater = LayoutInflater.from(ctx);
            this.mlist = list;
            this.mcontext = ctx;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the ListView shows nothing rather than failing.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public Object getItem(int i) {
            // Indexes straight into the list; positions passed by the ListView stay within 0 to
            // getCount()-1.
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the row id, so ids are not stable when items move.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Inflates only when no recycled row is given; a recycled row keeps the holder set as
            // its tag here.
            if (view == null) {
                view = Inflater.inflate(R.layout.fragment_list_fm_item, null);
                holder = new ViewHolder();
                view.setTag(holder);

            } else {
                // Safe to cast because each row this adapter inflated was tagged with a
                // ViewHolder.
                holder = (ViewHolder) view.getTag();
            }
            return view;
        }


        class ViewHolder {
            public ImageView iv_gr_itm;
            public Button bu_gr_it;

        }
    }
}
