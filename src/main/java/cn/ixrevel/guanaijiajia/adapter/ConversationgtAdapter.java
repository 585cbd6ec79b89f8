/*
 * Shows IM conversations as item_home_msg_head rows: a fixed default avatar, the user name, the
 * last message text and its formatted time. notifyChange refreshes the rows by passing the result
 * of IMessageSqlManager.queryConversations to setData.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.CCPListAdapter;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

/**
 * The IM conversations of the message tab: name, last message and its time.
 */
public class ConversationgtAdapter extends CCPListAdapter<Conversation> {

    public ConversationgtAdapter(Context context, OnListAdapterCallBackListener listener) {
        super(context, listener);
    }

    @Override
    public void notifyChange() {
        setData(IMessageSqlManager.queryConversations());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row returns the holder kept in its tag; otherwise the layout is inflated.
        MyViewHolder holder = MyViewHolder.get(convertView, parent, R.layout.item_home_msg_head);
        Conversation conversation = getItem(position);
        holder.setImageResource(R.id.iv_logo, R.mipmap.default_head);
        holder.setText(R.id.tv_name, conversation.getUsername());
        holder.setText(R.id.tv_content, conversation.getContent());
        // The time value is turned into a string by concatenating it with "", then Utils.getDate
        // formats it.
        holder.setText(R.id.tv_date, Utils.getDate(conversation.getDateTime() + ""));
        return holder.getmConvertView();
    }
}
