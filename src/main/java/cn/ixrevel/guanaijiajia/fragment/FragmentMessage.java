/*
 * Shows the message tab: a conversation list fed by ConversationgtAdapter, with a connection-state
 * banner and an enterprise news header above it. onActivityCreated builds the list in initView and
 * registers broadcast actions. customData then adds the news header, fills it from the local
 * database and requests fresh rows. Taps send a conversation to group notices, customer service or
 * chat, and long presses open a delete/notify menu that handleContentMenuClick carries out. The
 * adapter observes message storage only between onResume and onPause, and broadcasts refresh
 * either the list or the banner.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.ConversationgtAdapter;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.adapter.SpaceItemDecoration;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.EnterprisePress;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityAddFriend;
import cn.ixrevel.guanaijiajia.ui.ActivityMakeGroup;
import cn.ixrevel.guanaijiajia.ui.function.ScanCodeActivity;
import cn.ixrevel.guanaijiajia.ui.message.ActivityEntInfo;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.dialog.ECListDialog;
import com.yuntongxun.ecdemo.common.dialog.ECProgressDialog;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.common.view.NetWarnBannerView;
import com.yuntongxun.ecdemo.storage.GroupSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.CCPListAdapter;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.CustomerServiceHelper;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;
import com.yuntongxun.ecdemo.ui.contact.ContactLogic;
import com.yuntongxun.ecdemo.ui.group.GroupNoticeActivity;
import com.yuntongxun.ecdemo.ui.group.GroupService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentMessage extends FragmentBase  {
    private static final String TAG = "FragmentMessage";
    /** 消息列表 */
    private ListView mListView;
    /** 连接状态提示面板 */
    private NetWarnBannerView mBannerView;
    /** 消息适配器 */
    private ConversationgtAdapter mAdapter;

    /** 进度条对话框 */
    private ECProgressDialog mPostingdialog;

    @Override
    public int getLayout() {
        // The fragment_message layout must contain main_chatting_lv, because initView looks that
        // list up.
        return R.layout.fragment_message;
    }

    /**
     * 消息列表点击事件监听
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mAdapter != null) {
                // 点击条目先判断是否为顶部提示面板的条目
                int headerViewsCount = mListView.getHeaderViewsCount();
                // Once customData has run there are two headers, the banner and the news header,
                // so list position 2 maps to adapter index 0. Taps on either header are ignored
                // here.
                if(position< headerViewsCount) {
                    return ;
                }
                int adapterIndex = position - headerViewsCount;
                if(mAdapter ==null || mAdapter.getItem(adapterIndex)==null) {
                    return ;
                }

                Conversation conversation = mAdapter.getItem(adapterIndex);
                // The session id "10089" is matched as a literal and opens GroupNoticeActivity
                // instead of a chat. Customer-service ids show a progress dialog, which
                // dispatchCustomerService closes when the service starts or fails.
                if("10089".equals(conversation.getSessionId())) {
                     Intent intent = new Intent(getActivity(), GroupNoticeActivity.class);
                     startActivity(intent);
                }  else if(ContactLogic.isCustomService(
                        conversation.getSessionId())) {
                    showProcessDialog();
                    dispatchCustomerService(conversation.getSessionId());
                } else {
                    // Every other session opens the chat screen with its session id and display
                    // name.
                    CCPAppManager.startChattingAction(getActivity(),conversation.getSessionId(),
                            conversation.getUsername());
                }
            }

        }
    };

    /**
     * 消息列表点长按点击事件监听
     */
    private final AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if(mAdapter != null) {
                // 点击条目先判断是否为顶部提示面板的条目
                int headerViewsCount = mListView.getHeaderViewsCount();
                // This uses the same header offset check as the click listener, and returning
                // false for a header leaves the long press unhandled.
                if(position< headerViewsCount) {
                    return false;
                }
                int adapterIndex = position - headerViewsCount;
                if(mAdapter ==null || mAdapter.getItem(adapterIndex)==null) {
                    return false;
                }

                final Conversation conversation = mAdapter.getItem(adapterIndex);
                // The raw list position is passed on, not adapterIndex, because
                // handleContentMenuClick subtracts the header count again itself.
                final int itemPosition = position;

                // The menu has one item (delete) or two (delete plus a notify toggle), and the
                // index the user picks is passed on to handleContentMenuClick as menuIndex.
                String[] menu = buildMenu(conversation);
                ECListDialog dialog = new ECListDialog(getActivity(), menu);
                dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Dialog d, int position) {
                        handleContentMenuClick(itemPosition, position);
                    }
                });
                dialog.setTitle(conversation.getUsername());
                dialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
            return false;
        }
    };
    /**
     * Both callbacks close the progress dialog opened by the click listener. Only a successful
     * start opens the customer-service screen, using the number the helper returns.
     */
    private void dispatchCustomerService(String customServiceId) {
        CustomerServiceHelper.startService(customServiceId, new CustomerServiceHelper.OnStartCustomerServiceListener(){
            @Override
            public void onServiceStart(String number) {
                dismissPostingDialog();
                CCPAppManager.startCustomerServiceAction(getActivity(),number);
            }

            @Override
            public void onError(ECError error) {
                dismissPostingDialog();
            }
        });
    }

    /**
     * Sessions whose id starts with g or G are treated as groups. Only a group found in
     * GroupSqlManager and still joined gets a second entry, whose label depends on
     * group.isNotice(). Index 1 in handleContentMenuClick relies on delete always being first.
     */
    private String[] buildMenu(Conversation conversation) {
        String[] menu;
        if(conversation == null || conversation.getSessionId() == null
                || !conversation.getSessionId().toLowerCase().startsWith("g")) {
            menu = new String[]{getString(R.string.main_delete)};
        } else {
            ECGroup group = GroupSqlManager.getECGroup(conversation.getSessionId());
            if(group == null || !GroupSqlManager.getJoinState(group.getGroupId())) {
                menu = new String[]{getString(R.string.main_delete)};
            } else {
                menu = group.isNotice() ? new String[]{getString(R.string.main_delete),
                        getString(R.string.menu_mute_notify)} : new String[]{getString(R.string.main_delete),
                        getString(R.string.menu_notify)};
            }
        }
        return menu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: customData adds its header to mListView, which makes the news
        // header the second header after the banner.
        initView();
        // These action strings must match the checks in handleReceiver exactly. The kick-off
        // action is registered but has no branch there.
        registerReceiver(new String[]{"com.yuntongxun.ecdemo.ACTION_SYNC_GROUP",
                "com.yuntonxun.ecdemo.ACTION_SESSION_DEL", "com.yuntongxun.Intent_ACTION_KICK_OFF",
                "com.yuntongxun.ECDemo_logout", "com.yuntongxun.Intent_Action_SDK_CONNECT"});

        customData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner and list are refreshed on every resume before the adapter starts observing
        // message storage. onPause removes the same observer, so registration stays paired.
        updateConnectState();
        mAdapter.notifyChange();
        IMessageSqlManager.registerMsgObserver(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(mAdapter);
    }

    private void initView() {
        // getView is used here, so this must run after the fragment's view exists, as it does when
        // called from onActivityCreated.
        mListView = getView().findViewById(R.id.main_chatting_lv);
        mListView.setOnItemLongClickListener(mOnLongClickListener);
        mListView.setOnItemClickListener(mItemClickListener);
        // 提示连接状态的头部View
        mBannerView = new NetWarnBannerView(getActivity());
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner retries the connection, but reTryConnect acts only when the
                // connection has failed.
                reTryConnect();
            }
        });

        // The banner is added before the adapter and the news header, so it is header 0.
        mListView.addHeaderView(mBannerView);
        mAdapter = new ConversationgtAdapter(getActivity(),new CCPListAdapter.OnListAdapterCallBackListener(){

            @Override
            public void OnListAdapterCallBack() {

            }
        });
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);
    }

   /**
    * Reads the stored auto-register account, falling back to the setting's default. reTryConnect
    * treats a non-empty result as the sign that re-initialising the SDK is worthwhile.
    */
   private String getAutoRegistAccount() {
       SharedPreferences preferences = ECPreferences.getSharedPreferences();
       final ECPreferenceSettings mSettings = ECPreferenceSettings.SETTINGS_REGIST_AUTO;
       return preferences.getString(mSettings.getId(), (String) mSettings.getDefaultValue());
   }

    private void reTryConnect() {

        // A null state counts as a failure. Any other state, including connecting, leaves the
        // connection alone.
        ECDevice.ECConnectState state = SDKCoreHelper.getConnectState();
        if(state == null) {
            state = ECDevice.ECConnectState.CONNECT_FAILED;
        }

        switch (state) {
            case CONNECT_FAILED:
                if(!TextUtils.isEmpty(getAutoRegistAccount())) {
                    SDKCoreHelper.init(getActivity());
                }
                break;
        }
    }

    /**
     * 更新连接状态
     */
    public void updateConnectState() { 
            LogUtil.i("updateConnectState connect : isAdd==");
            // The isAdded guard is needed because broadcasts can call this while the fragment is
            // detached, and getString needs an attached host.
            if(isAdded()) {
                ECDevice.ECConnectState connect = SDKCoreHelper.getConnectState();
                LogUtil.i("updateConnectState connect : isAdd==2222==" +connect);
    
                // Connecting shows the connecting text with the reconnect indicator on. A failure
                // shows the error text with the indicator off, and success hides the banner. A
                // null state changes nothing.
                if(connect == ECDevice.ECConnectState.CONNECTING) {
                    mBannerView.setNetWarnText(getString(R.string.connecting_server));
                    mBannerView.reconnect(true);
                } else if(connect == ECDevice.ECConnectState.CONNECT_FAILED){
                    mBannerView.setNetWarnText(getString(R.string.connect_server_error));
                    mBannerView.reconnect(false);
                } else if(connect == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                    mBannerView.hideWarnBannerView();
                }
            }
    }
    /**
     * listPosition is the raw list position, so the header count is subtracted again; with two
     * headers, position 5 gives adapter index 3. menuIndex 0 deletes the session's messages and 1
     * toggles group notification; any other index does nothing.
     */
    private Boolean handleContentMenuClick(int listPosition, int menuIndex) {
        if(mAdapter != null) {
            int headerViewsCount = mListView.getHeaderViewsCount();
            if(listPosition < headerViewsCount) {
                return false;
            }
            final int adapterIndex = listPosition - headerViewsCount;
            if(mAdapter ==null || mAdapter.getItem(adapterIndex)==null) {
                return false;
            }

            final Conversation conversation = mAdapter.getItem(adapterIndex);
            switch (menuIndex) {
                case 0:
                    showProcessDialog();
                    // The deletion is posted through ECHandlerHelper. Only dismissing the dialog
                    // and refreshing the list are sent back to the UI thread.
                    ECHandlerHelper handlerHelper = new ECHandlerHelper();
                    handlerHelper.postRunnOnThead(new Runnable() {
                        @Override
                        public void run() {
                            IMessageSqlManager.deleteChattingMessage(
                                    conversation.getSessionId());

                            ToastUtil.showMessage(R.string.clear_msg_success);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissPostingDialog();
                                    mAdapter.notifyChange();
                                }
                            });
                        }
                    });
                    break;
                case 1:
                    showProcessDialog();
                    // The new rule is the opposite of the current one: a notifying group is set to
                    // SILENCE and a silent one to NORMAL. The success toast reports the same
                    // direction.
                    final boolean notify = GroupSqlManager.isGroupNotify(conversation.getSessionId());
                    ECGroupOption option = new ECGroupOption();
                    // The conversation's session id serves directly as the group id.
                    option.setGroupId(conversation.getSessionId());
                    option.setRule( notify ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL );
                    GroupService.setGroupMessageOption(option, new GroupService.GroupOptionCallback() {
                        @Override
                        public void onComplete(String groupId) {
                            if(mAdapter != null) {
                                mAdapter.notifyChange();
                            }
                            ToastUtil.showMessage(notify ? R.string.new_msg_mute_notify : R.string.new_msg_notify);
                            dismissPostingDialog();
                        }

                        @Override
                        public void onError(ECError error) {
                            dismissPostingDialog();
                            ToastUtil.showMessage("设置失败");
                        }
                    });
                    break;
                default:
                    break;
            }

        }
        return null;
    }

    @Override
    public void handleReceiver(Context context, Intent intent) {
        // Group sync and session deletion only need a list refresh, while connect and logout
        // recompute the banner. Any other action does nothing here.
        if("com.yuntongxun.ecdemo.ACTION_SYNC_GROUP".equals(intent.getAction())
                || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL".equals(intent.getAction())) {
            if(mAdapter != null) {
                mAdapter.notifyChange();
            }
        }  
        else if("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())
                || "com.yuntongxun.ECDemo_logout".equals(intent.getAction())) {
            // The error extra falls back to -100 and is only logged.
            LogUtil.i("=======message ==receiver===" +intent.getAction() +"===" +intent.getIntExtra("error", -100));
            updateConnectState();
        }
    }
    
    /**
     * Each call creates a new dialog and overwrites mPostingdialog, so dismissPostingDialog closes
     * only the most recent one.
     */
    void showProcessDialog() {
        mPostingdialog = new ECProgressDialog(getActivity(), R.string.login_posting_submit);
        mPostingdialog.show();
    }

    private void dismissPostingDialog() {
        // Returns early when no dialog exists or it is already hidden, so every success and error
        // path can call it, even twice.
        if(mPostingdialog == null || !mPostingdialog.isShowing()) {
            return ;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_message, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the more action is handled here, and it opens showChoose.
        switch (item.getItemId()) {
            case R.id.action_message_more:
                showChoose();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 显示右上角的功能选择菜单
     */
    private void showChoose() {
        // Icons and home_message_menu strings are paired by index, and that index is the position
        // switched on below. Position 0 asks for a group name and creates the group, 1 opens
        // add-friend, and 2 starts scanning with request code 125.
        int[] icon = {R.mipmap.icon_pw_group_chat, R.mipmap.icon_pw_add_friend, R.mipmap.icon_pw_scan};
        String[] catalog = getResources().getStringArray(R.array.home_message_menu);
        // The prompt is anchored to the activity's more action view.
        FragmentDiaPrompt.create(icon, catalog).setLocationView(getActivity().findViewById(R.id.action_message_more))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        FragmentDiaGroupName.create().setOkCancelListener(new FragmentDiaGroupName.OkCancelListener() {
                            @Override
                            public void okClick(String content) {
                                createGroup(content);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        }).show(getActivity().getSupportFragmentManager(), "make group");
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), ActivityAddFriend.class));
                        break;
                    case 2:
                        startActivityForResult(new Intent(getActivity(), ScanCodeActivity.class),125);
                        break;
                    default:
                        break;
                }
            }
        }).show(getChildFragmentManager(), "....");
    }

    /**
     * Created when the fragment is instantiated and shared by customData and getFindAllNewsEnter.
     * The header click listener fetches a manager of its own.
     */
    DbManager dbManager = Utils.getDbManager();
    /**
     * Holds the news header rows, which are saved or updated per msgType. getFindAllNewsEnter
     * replaces the adapter's list after each reply.
     */
    MySimpleRvAdapter<EnterprisePress> adapterCustom;

    private RecyclerView rv_custom;
    private UserBean userBean;


    private void customData() {
        // userBean must be set before the two requests below, because their replies read logos and
        // names from it.
        userBean = SpUtils.getUserInfo();
        List<EnterprisePress> all = null;
        try {
            // Stored rows, sorted by msgType, are shown before any network reply arrives. A
            // DbException leaves the list null and is only printed.
            all = dbManager.selector(EnterprisePress.class).orderBy("msgType").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The header is inflated against mListView without attaching it, and is added as a list
        // header at the end of this method, after the banner.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.head_home_message, mListView, false);
        rv_custom = head.findViewById(R.id.rv_custom);
        rv_custom.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_custom.addItemDecoration(new SpaceItemDecoration(1));

        rv_custom.setAdapter(adapterCustom = new MySimpleRvAdapter<EnterprisePress>(all) {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_home_msg_head;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, EnterprisePress data) {
                holder.setImageUri(R.id.iv_logo, data.logo, Utils.getHeaderOption());
                holder.setText(R.id.tv_name, data.name);
                holder.setText(R.id.tv_date, data.createTime);
                holder.setText(R.id.tv_content, data.exercise_title);
            }
        });
        adapterCustom.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<EnterprisePress>() {
            @Override
            public void onItemClick(int position, EnterprisePress data) {
                // Copies the current id into lastMsgID and saves the row. The update in
                // getFindAllNewsEnter never writes lastMsgID, so this value survives later
                // refreshes.
                data.lastMsgID = data.id;
                adapterCustom.notifyDataSetChanged();
                DbManager dbManager = Utils.getDbManager();
                try {
                    dbManager.saveOrUpdate(data);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Types 1 and 2 open ActivityEntInfo with the type as the id extra. Rows of any
                // other type are only saved.
                switch (data.msgType) {
                        case 1:
                        case 2:
                            startActivity(new Intent(getActivity(), ActivityEntInfo.class).putExtra("id",data.msgType));//id就是类型msgType
                            break;
                        default:
                            break;
                }
            }
        });
        // One request is sent per type, and adapterCustom is already set for their callbacks. The
        // replies can arrive in either order, and each one reloads the whole table.
        getFindAllNewsEnter(1);
        getFindAllNewsEnter(2);

        mListView.addHeaderView(head);
    }

    PopupWindow pw;

    /**
     * Builds the drop-down on the first call and reuses it afterwards. A call while it is showing
     * dismisses it. Its three entries match showChoose, and each closes the popup before acting.
     */
    private void showPw() {
        if (pw == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pw_message_title_drop, null);
            contentView.findViewById(R.id.tv_group_chat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    FragmentDiaGroupName.create().setOkCancelListener(new FragmentDiaGroupName.OkCancelListener() {
                        @Override
                        public void okClick(String content) {
                            createGroup(content);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    }).show(getActivity().getSupportFragmentManager(), "make group");
                }
            });

            contentView.findViewById(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    startActivity(new Intent(getActivity(), ActivityAddFriend.class));

                }
            });
            contentView.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();

                    startActivityForResult(new Intent(getActivity(), ScanCodeActivity.class),125);
                }
            });

            // The popup is built once and reused.
            pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set together with outside touchability so that taps outside
            // the focusable popup can close it.
            pw.setBackgroundDrawable(new ColorDrawable());
            pw.setOutsideTouchable(true);
            pw.setTouchable(true);
        }

        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            pw.showAsDropDown(getActivity().findViewById(R.id.action_message_more),0,0
            );
        }
    }

    /**
     * 创建群组
     *
     * @param groupName
     */
    private void createGroup(String groupName){
        // If the SDK returns no group manager, nothing happens and no dialog is shown.
        ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
        if(groupManager != null) {
            showProcessDialog();
            groupManager.createGroup(getGroup(groupName), new ECGroupManager.OnCreateGroupListener() {
                @Override
                public void onCreateGroupComplete(ECError ecError, ECGroup ecGroup) {
                    dismissPostingDialog();
                    // Only error code 200 counts as success: the group is flagged as notifying,
                    // stored locally and passed as the ecGroup extra to ActivityMakeGroup. Any
                    // other code shows a toast, for example 创建群组失败[500] for code 500.
                    if(ecError.errorCode == 200) {
                        ecGroup.setIsNotice(true);
                        GroupSqlManager.insertGroup(ecGroup, true, false, false);
                        Intent intent = new Intent(getActivity(), ActivityMakeGroup.class);
                        intent.putExtra("ecGroup", ecGroup);
                        startActivity(intent);
                    } else {
                        showToast("创建群组失败["+ecError.errorCode+"]");
                    }
                }
            });
        }
    }

    /**
     * Builds the request with fixed settings: an empty declaration, province and city,
     * NORMAL_SENIOR scope, the second Permission constant, group type 3 and no discussion flag.
     * The owner is the current client user.
     */
    private ECGroup getGroup(String groupName) {
        ECGroup group = new ECGroup();
        group.setName(groupName );
        group.setDeclare( "");
        group.setScope(ECGroup.Scope.NORMAL_SENIOR);
        group.setPermission(ECGroup.Permission.values()[1]);
        group.setOwner(CCPAppManager.getClientUser().getUserId());
        group.setProvince("");
        group.setCity("");
        group.setGroupType(3);
        group.setIsDiscuss(false);
        return group;
    }

    /**
     * 获取首页自定义部分数据
     */
    public void getFindAllNewsEnter(final int type) {
        // Type 1 posts to getFindAllNewsEnter, and any other value posts to
        // getFindAllNewsSecondEnter.
        RequestParams params = Utils.getParams(Http.HOST +(type == 1 ? Http.getFindAllNewsEnter : Http.getFindAllNewsSecondEnter));
        //pageNum,pageSize
        params.addBodyParameter("pageNum", "1");
        // Page 1 with a page size of 1 asks for a single entry of this type.
        params.addBodyParameter("pageSize", "1");
        x.http().post(params, new DefaultCallBack(getActivity()) {
            @Override
            public void handData(String json) {
                try {
                    ArrayList<EnterprisePress> temp = GsonTools.fromJsonArray(json, EnterprisePress.class);
                    if(temp!=null&&temp.size()>0){
                        // Only the first element is used. It is tagged with the requested type,
                        // which keys both the database lookup and the header click.
                        EnterprisePress enter = temp.get(0);
                        //赋msgType值
                        enter.msgType = type;
                        //赋logo
                        enter.logo = type ==1?userBean.getFristDeptmentLogo():userBean.getSecondDeptmentLogo();
                        enter.name = type == 1 ? userBean.getENTER_NAME() : userBean.getFristDepmentName();
                        //判断db中是否有值，有更新，无添加
                        EnterprisePress old = dbManager.selector(EnterprisePress.class).where("msgType", "=", type).findFirst();
                        // Whether a row for this type already exists decides between an update and
                        // an insert.
                        if (old != null) {
                            // Only these five columns are written, so fields such as lastMsgID
                            // keep their stored values.
                            dbManager.update(enter, "id", "logo", "name", "exercise_title", "createTime");
                        } else {
                            dbManager.save(enter);
                        }
                        // The whole table is reloaded instead of patching the list, so the header
                        // shows the stored rows sorted by type.
                        List<EnterprisePress> all = dbManager.selector(EnterprisePress.class).orderBy("msgType").findAll();
                        adapterCustom.setLists(all);
                        if (all != null) {
                            LogUtil.i("size-----------" + all.size());
                        } else {
                            LogUtil.i("==================null");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, database errors and any other failures are caught together and
                    // only printed.
                    e.printStackTrace();
                }
            }
        });
    }

}
