/*
 * Shows the friend list with a header row of shortcuts and an unread badge, a footer with the
 * total, a side index bar and pull-to-refresh. At start, friends are read from the local contact
 * database on a background thread. Pull-to-refresh fetches them from the server, converts them to
 * ECContacts with a pinyin initial, stores them in the database on a background thread, and then
 * shows them. Both paths end in updateContactShow on the UI thread, which refills the shared
 * contacts list that the adapter was built on and sorts it. Bus events update the badge, remove a
 * friend and reload from the database.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.ContactAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.FriendInfo;
import cn.ixrevel.guanaijiajia.bean.SimpleApply;
import cn.ixrevel.guanaijiajia.inner.PinyinComparator;
import cn.ixrevel.guanaijiajia.ui.ActivityAddFriend;
import cn.ixrevel.guanaijiajia.ui.ActivityFriendApply;
import cn.ixrevel.guanaijiajia.ui.ActivityFriendIntro;
import cn.ixrevel.guanaijiajia.ui.ActivityGetGroup;
import cn.ixrevel.guanaijiajia.ui.message.ActivityEnterprise;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.view.Sidebar;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.PinYinUtil;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentFriends extends FragmentBase implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    @ViewInject(R.id.list)
    ListView lv;
    @ViewInject(R.id.sidebar)
    Sidebar sidebar;
    @ViewInject(R.id.srf_layout)
    SwipeRefreshLayout srf_layout;

    @Override
    public int getLayout() {
        return R.layout.fragment_friends;
    }

    private TextView tv_unread;
    private TextView tv_total;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header and footer are inflated against the list without attaching them, so they get
        // list layout params and are then added as header and footer.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_contact_list_header, lv, false);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_contact_list_footer, lv, false);

        header.findViewById(R.id.re_newfriends).setOnClickListener(this);
        header.findViewById(R.id.re_chatroom).setOnClickListener(this);
        header.findViewById(R.id.re_online).setOnClickListener(this);
        header.findViewById(R.id.re_department).setOnClickListener(this);
        header.findViewById(R.id.re_company).setOnClickListener(this);

        tv_unread = header.findViewById(R.id.tv_count);
        tv_total = footer.findViewById(R.id.tv_total);
        lv.addHeaderView(header);
        lv.addFooterView(footer);
        // The sidebar is given the list it scrolls when an index letter is touched.
        sidebar.setListView(lv);
        EventBus.getDefault().register(this);
        lv.setOnItemClickListener(this);

        // The adapter is built on the contacts field itself, and updateContactShow changes that
        // list in place. Replacing the field with a new list would detach it from the adapter.
        adapter = new ContactAdapter(getActivity(), R.layout.item_contact_list, contacts);
        lv.setAdapter(adapter);
        srf_layout.setOnRefreshListener(this);
        searchFriend();

        try {
            // The unread badge starts from the number of stored SimpleApply rows.
            int count = (int) Utils.getDbManager().selector(SimpleApply.class).count();
            message_friend(count);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "activity_home_friend")
    public void message_friend(int count) {
        // A count of zero or less hides the badge.
        if (count > 0) {
            tv_unread.setText(count + "");
            tv_unread.setVisibility(View.VISIBLE);
        } else {
            tv_unread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_newfriends://申请好友
                // Opening the applications page deletes every stored SimpleApply row and posts 0
                // on the badge tag. Every subscriber to that tag, this one included, then clears
                // its count.
                DbManager dbManager = Utils.getDbManager();
                try {
                    dbManager.delete(SimpleApply.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                tv_unread.setVisibility(View.GONE);
                EventBus.getDefault().post(0, "activity_home_friend");
                startActivity(new Intent(getActivity(), ActivityFriendApply.class));
                break;
            case R.id.re_chatroom:
                startActivity(new Intent(getActivity(), ActivityGetGroup.class));
                break;
            case R.id.re_online:
                // Opens a chat directly with the fixed id shown, using the string resource as its
                // title.
                CCPAppManager.startChattingAction(getActivity(), "20000000", getActivity().getString(R.string.main_plus_mcmessage));
                break;
            case R.id.re_department:
                startActivity(new Intent(getActivity(), ActivityAddFriend.class));
                break;
            case R.id.re_company:
                startActivity(new Intent(getActivity(), ActivityEnterprise.class));
                break;
        }

    }


    ArrayList<ECContacts> contacts = new ArrayList<>();
    private ContactAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("click=======" + position);
        // Position 0 is the header and position contacts.size()+1 is the footer, so list position
        // p maps to contacts index p-1. With 3 contacts, positions 1 to 3 open a contact, and
        // position 4 is the footer and is ignored.
        if (position != 0 && position != contacts.size() + 1) {
            ECContacts contact = contacts.get(position - 1);
            startActivity(new Intent(getActivity(), ActivityFriendIntro.class).putExtra("data", contact));
        }
    }

    /**
     * isGetting stops a second request from starting while one is running. The onError,
     * onCancelled and onFinished callbacks all clear it.
     */
    private boolean isGetting = false;

    private void getMyFriends() {
        if (!isGetting) {
            isGetting = true;
            RequestParams params = Utils.getParams(Http.HOST + Http.getFriendList);
            params.addBodyParameter("status", "1");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("result====" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("code") != 0) {
                            showToast(object.getString("msg"));
                        } else {
                            // friendInfos is stored in a field because the insert runnable reads
                            // it on the background thread.
                            friendInfos = GsonTools.fromJsonArray(object.getString("data"), FriendInfo.class);
                            // The conversion and insert go on in the background after onFinished
                            // has already cleared isGetting and stopped the spinner.
                            handleFriend();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    isGetting = false;
                    srf_layout.setRefreshing(false);
                    LogUtil.i("error=======" + ex.toString());
                    showToast("连接服务器异常");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    isGetting = false;
                    srf_layout.setRefreshing(false);
                }

                @Override
                public void onFinished() {
                    isGetting = false;
                    srf_layout.setRefreshing(false);
                }
            });
        }
    }

    ArrayList<FriendInfo> friendInfos;

    private void handleFriend() {
        // The conversion and database insert run on a new background thread each time, away from
        // the UI thread; the thread ends once the runnable has run.
        HandlerThread thread = new HandlerThread("insertData");
        thread.start();
        insertHandler = new Handler(thread.getLooper());
        insertHandler.post(runnable);
        // quitSafely lets the runnable that was already posted run before the looper stops.
        thread.quitSafely();
    }

    private void searchFriend() {
        HandlerThread thread = new HandlerThread("searchData");
        thread.start();
        searchHandler = new Handler(thread.getLooper());
        searchHandler.post(runnable_db);
        // As with the insert thread, the already-posted database read still runs before the thread
        // ends.
        thread.quitSafely();
    }

    /**
     * The handlers are kept so that onDestroy can drop a runnable that has not yet started.
     */
    private Handler insertHandler;
    private Handler searchHandler;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A new local list is built on each run, so the shared contacts field is only touched
            // on the UI thread.
            ArrayList<ECContacts> contacts = new ArrayList<>();
            if (friendInfos != null) {
                for (int i = 0; i < friendInfos.size(); i++) {
                    FriendInfo friendInfo = friendInfos.get(i);
                    ECContacts contact = new ECContacts("" + friendInfo.getFriendId());
                    contact.setPhoneNumber(friendInfo.getPhone());
                    contact.setFriendStatus(friendInfo.getFriendStatus());
                    contact.setNickname(friendInfo.getUserName());
                    contact.setHead(friendInfo.getPhoto());
                    contact.setAppUserId(friendInfo.getFriendId());
                    contact.setRemarkName(friendInfo.getRemark());
                    // The remark is preferred over the user name for the initial. The initial is
                    // the pinyin first letter of the name's first character, and it is empty when
                    // both the remark and the user name are empty.
                    String name = friendInfo.getRemark();
                    if (TextUtils.isEmpty(name)) {
                        name = friendInfo.getUserName();
                    }
                    if (!TextUtils.isEmpty(name) && name.length() > 0) {
                        contact.setInitial(PinYinUtil.getFirstSpell(name.substring(0, 1)));
                    } else {
                        contact.setInitial("");
                    }
                    contacts.add(contact);
                }
            }
            ContactSqlManager.updateFriendState();
            // The returned row ids are only used for the log line.
            ArrayList<Long> rows = ContactSqlManager.insertFriend(contacts);
            LogUtil.i("size=====================" + contacts.size() + "////" + rows.size());
            // The list and adapter must be changed on the UI thread, unless the fragment has left
            // its activity meanwhile.
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateContactShow(contacts);
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only runnables that have not started are removed. A runnable already running still
        // checks getActivity before it posts to the UI.
        if (insertHandler != null) {
            insertHandler.removeCallbacksAndMessages(null);
        }
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }


    private Runnable runnable_db = new Runnable() {
        @Override
        public void run() {
            // The friends are read from the local database off the UI thread, and only the result
            // is handed back to the UI.
            ArrayList<ECContacts> temp = ContactSqlManager.getContactsFriend();
            LogUtil.i("本地========" + temp.size());
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateContactShow(temp);
                }
            });
        }
    };

    @Subscriber(tag = "delete_friend")
    void delete_friend(ECContacts contact) {
        // The contact's friend state is updated by its contact id, and then the whole friend list
        // is re-read from the database and shown.
        ContactSqlManager.updateFriendState(contact.getContactid());
        ArrayList<ECContacts> contacts = ContactSqlManager.getContactsFriend();
        updateContactShow(contacts);
    }

    @Subscriber(tag = "UPDATE_FRIEND_NEW")
    void refreshFriend(String msg) {
        searchFriend();
    }

    private void updateContactShow(ArrayList<ECContacts> temp) {
        contacts.clear();
        contacts.addAll(temp);
        // Sorting goes through the adapter, which was built on this same contacts list, with
        // PinyinComparator ordering the entries.
        adapter.sort(new PinyinComparator());
        // The footer shows the number of contacts that were just loaded.
        tv_total.setText(temp.size() + "位联系人");
    }

    @Override
    public void onRefresh() {
        // While a fetch is running, a pull only stops the spinner. The running request still
        // delivers its result.
        if (isGetting) {
            srf_layout.setRefreshing(false);
        } else {
            getMyFriends();
        }
    }

}
