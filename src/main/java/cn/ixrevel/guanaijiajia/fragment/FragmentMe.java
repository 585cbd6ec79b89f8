/*
 * Builds the profile tab: a header with the stored user's photo and name, a six-row list of
 * labelled icons, and a settings entry in the options menu. onActivityCreated fills the parallel
 * lists list and pics and attaches MeListAdapter, while onResume reloads the user from SpUtils
 * every time the fragment returns to the foreground. Header clicks, the first two rows and the
 * settings item each start another activity; the other rows only show a toast. The views and the
 * click method are bound through xUtils annotations.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.ui.ActivityJFWeb;
import cn.ixrevel.guanaijiajia.ui.ActivitySystem;
import cn.ixrevel.guanaijiajia.ui.function.MeInfoActivity;
import cn.ixrevel.guanaijiajia.ui.function.ScanCodeActivity;
import cn.ixrevel.guanaijiajia.ui.mood.MyFeelingActivity;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FragmentMe extends FragmentBase implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.me_list)
    ListView me_list;

    /**
     * Row labels; each index lines up with the same index in pics, which getView reads by
     * position, so both lists must keep the same length and order.
     */
    public List<String> list = new ArrayList<String>();
    public List<Integer> pics = new ArrayList<Integer>();
    @ViewInject(R.id.user_name)
    TextView tv_user_name;
    UserBean userBean;
    @ViewInject(R.id.user_photo)
    ImageView user_photo;

    @Override
    public int getLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setlist();
        me_list.setAdapter(new MeListAdapter(getActivity(), list));
        me_list.setOnItemClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a name or photo saved while another screen was on top
        // appears when the user comes back.
        userBean = SpUtils.getUserInfo();
        ImageLoader.getInstance().displayImage(userBean.getPhoto(), user_photo, Utils.getHeaderOption());
        tv_user_name.setText(userBean.getUserName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_me, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that only ids this fragment does not handle fall through to the
        // superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_setting:
                getActivity().startActivity(new Intent(getActivity(), ActivitySystem.class));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Invoked by xUtils for clicks on the two listed view ids; the ids in the switch below must
     * match this annotation.
     */
    @Event({R.id.user_re, R.id.layout_jifen})
    private void meClick(View view) {
        switch (view.getId()) {
            case R.id.user_re:
                startActivity(new Intent(getActivity(), MeInfoActivity.class));
                break;
            case R.id.layout_jifen:
                startActivity(new Intent(getActivity(), ActivityJFWeb.class));
                break;
            default:
                break;
        }
    }

    private void setlist() {
        // Clearing first means a repeated call, for example when the activity is recreated,
        // rebuilds six rows instead of appending a second set.
        list.clear();
        pics.clear();
        list.add("扫一扫");
        list.add("我的开心指数");
        list.add("我的福利");
        list.add("我的大健康");
        list.add("我的课程");
        list.add("我的下载");

        pics.add(R.mipmap.scan);
        pics.add(R.mipmap.happy);
        pics.add(R.mipmap.profit);
        pics.add(R.mipmap.health);
        pics.add(R.mipmap.clazz);
        pics.add(R.mipmap.download);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the order in setlist: 0 opens the scanner, 1 opens the mood screen, and
        // positions 2 to 5 fall to the toast, matching the rows that getView greys out.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), ScanCodeActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), MyFeelingActivity.class));
                break;
            default:
                showToast("模块开发中");
                break;
        }
    }

    public class MeListAdapter extends BaseAdapter {
        private LayoutInflater Inflater;
        private List<String> mlist;

        public MeListAdapter(Context context, List<String> list) {
            Inflater = LayoutInflater.from(context);
            // Keeps the fragment's own list reference, while icons come from the outer pics field,
            // so both must be filled before the list is drawn.
            mlist = list;
        }

        @Override
        public int getCount() {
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

        class ViewHolder {
            public TextView tv_me_item;
            public ImageView iv_me_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is supplied; otherwise the ViewHolder
            // stored in the tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = Inflater.inflate(R.layout.list_me_item, null);
                holder = new ViewHolder();
                holder.tv_me_item = convertView.findViewById(R.id.tv_me_item);
                holder.iv_me_item = convertView.findViewById(R.id.iv_me_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_me_item.setImageResource(pics.get(position));
            holder.tv_me_item.setText(mlist.get(position));
            // Only the first two entries are available; the rest are shown greyed out
            if (position > 1) {
                holder.iv_me_item.setColorFilter(Color.parseColor("#888888"));
                // Eight hex digits are read as alpha then RGB, so this text colour is partly
                // transparent.
                holder.tv_me_item.setTextColor(Color.parseColor("#99999999"));
            } else {
                // A recycled view may come from a greyed row, for example row 4's view reused for
                // row 0, so the filter and text colour must be reset here or an active row would
                // still look disabled.
                holder.iv_me_item.setColorFilter(null);
                holder.tv_me_item.setTextColor(Color.parseColor("#000000"));
            }
            return convertView;
        }
    }
}
