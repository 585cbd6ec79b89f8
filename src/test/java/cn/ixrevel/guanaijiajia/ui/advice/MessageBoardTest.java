/*
 * One test walks the message board end to end. It seeds a user with one earlier message, logs in,
 * posts a new message from the edit screen and waits for that screen to finish. It then opens the
 * edit screen again, follows the history button to the history list and checks that both messages
 * appear and that page 1 was requested. Tapping the new message opens the show screen, which must
 * display it read-only in a typeface other than the default.
 */
package cn.ixrevel.guanaijiajia.ui.advice;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.clickText;
import static cn.ixrevel.guanaijiajia.TestServer.idleUntil;
import static cn.ixrevel.guanaijiajia.TestServer.next;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.EditText;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message board: posting, the paged history, and one message shown in its font.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    @Test
    public void aPostedMessageIsListedInTheHistoryAndShownReadOnly() throws Exception {
        TestServer.seed("{\"user\":[{\"userId\":1,\"phone\":\"13800000001\",\"password\":\"123456\",\"userName\":\"张伟\"}],"
                + "\"board\":[{\"id\":1,\"userId\":1,\"user_name\":\"张伟\",\"msg_content\":\"希望多组织亲子活动。\",\"create_date\":1714274400000}]}");
        TestServer.loginAs("13800000001", "123456");
        Activity edit = Robolectric.buildActivity(ActivityMessageBoardEdit.class).setup().get();
        TestServer.type(edit, R.id.et_message, "建议增加健身房开放时间");
        click(edit, R.id.iv_msg_commit);
        // The edit screen finishes once the post is answered, so this wait covers the request.
        idleUntil(edit::isFinishing);

        Activity again = Robolectric.buildActivity(ActivityMessageBoardEdit.class).setup().get();
        click(again, R.id.iv_msg_history);
        // next hands back the history screen the edit screen started, so the test continues on it.
        Activity history = next(again, ActivityMessageHistory.class);
        idleUntil(() -> shows(history, "建议增加健身房开放时间") && shows(history, "希望多组织亲子活动。"));
        assertEquals("1", TestServer.last("/getMessageBoardList").get("pageNum"));
        clickText(history, "建议增加健身房开放时间");
        Activity show = next(history, ActivityMessageBoardShow.class);
        EditText message = (EditText) show.findViewById(R.id.et_message);
        assertEquals("建议增加健身房开放时间", message.getText().toString());
        // Not focusable means the shown message cannot be edited.
        assertFalse(message.isFocusable());
        assertNotEquals(Typeface.DEFAULT, message.getTypeface());
    }
}
