/*
 * Shows one message-history entry read-only: create() puts the MessageHistoryItem into the
 * arguments under "data", and onActivityCreated() reads it back into et_message after applying a
 * font loaded from the app's assets. The font and text are applied only when arguments exist, and
 * the text only when the stored item is non-null.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.MessageHistoryItem;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>消息留言板</p>
 */
public class FragmentMsgBoardShow extends FragmentBase {

    @ViewInject(R.id.et_message)
    EditText et_message;

    @Override
    public int getLayout() {
        return R.layout.activity_message_board_show;
    }

    public static FragmentMsgBoardShow create(MessageHistoryItem item) {
        FragmentMsgBoardShow fragment = new FragmentMsgBoardShow();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fzktjt.ttf");
            et_message.setTypeface(typeFace);
            MessageHistoryItem item = (MessageHistoryItem) getArguments().getSerializable("data");
            if (item != null) {
                et_message.setText(item.msg_content);
            }
        }
        // This runs even without arguments. An unfocusable EditText cannot take keyboard focus, so
        // the shown message cannot be edited.
        et_message.setFocusable(false);
    }

}
