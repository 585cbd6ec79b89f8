/*
 * Lists past message-board posts in the refreshable list provided by ActivityBaseRefresh. This
 * subclass supplies the request URL, the class each response item is parsed into, and an adapter
 * that fills name, date and content for each row. Tapping a row opens ActivityMessageBoardShow and
 * passes that item as the serializable "data" extra.
 */
package cn.ixrevel.guanaijiajia.ui.advice;

import android.content.Intent;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.MessageHistoryItem;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_recycler_activity)
public class ActivityMessageHistory extends ActivityBaseRefresh<MessageHistoryItem> {
    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.title_message_history);
        adapter = new MySimpleRvAdapter<MessageHistoryItem>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_msg_history;
            }

            @Override
            public void handleData(MyRvViewHolder holder, int position, final MessageHistoryItem data) {
                holder.setText(R.id.tv_name, data.user_name);
                holder.setText(R.id.tv_date, data.getDate());
                holder.setText(R.id.tv_msg, data.msg_content);
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read back on the other side with getSerializableExtra under
                        // the same "data" key, so both the key and the Serializable form must
                        // match.
                        startActivity(new Intent(v.getContext(), ActivityMessageBoardShow.class).putExtra
                                ("data", data));
                    }
                });
            }
        };
    }

    @Override
    protected Class<MessageHistoryItem> getParseClass() {
        return MessageHistoryItem.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/messageBoard/getMessageBoardList";
    }
}
