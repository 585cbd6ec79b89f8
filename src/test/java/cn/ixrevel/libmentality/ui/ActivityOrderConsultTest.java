/*
 * Covers booking with a consultant. A hub tile opens the consultant list loaded from the seeded
 * server, and a row opens the detail form. The form either posts to
 * /app/appointment/saveAppointment or shows a toast for the first field it rejects. The form
 * helper serves both tiles that lead here, so the two entry points differ only in the title they
 * pass. setUp gives each test a fresh hub with two seeded consultants.
 */
package cn.ixrevel.libmentality.ui;

import static cn.ixrevel.guanaijiajia.TestServer.click;
import static cn.ixrevel.guanaijiajia.TestServer.shows;
import static cn.ixrevel.guanaijiajia.TestServer.type;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.next;
import static cn.ixrevel.libmentality.ui.HealthSsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.ixrevel.guanaijiajia.TestServer;
import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.Consultant;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Appointments with a consultant from the hub (预约咨询, 在线问诊): the consultants, the form and its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityOrderConsultTest {
    Activity hub;

    @Before
    public void setUp() throws Exception {
        // The two consultants have different levels and fields, so the list and the form can show
        // which row was opened.
        hub = HealthSsActivityTest.hub("{\"consultant\":["
                + "{\"consultorId\":1,\"consultorName\":\"吴老师\",\"consultorLevel\":3,\"consultorField\":\"情绪管理\"},"
                + "{\"consultorId\":2,\"consultorName\":\"郑老师\",\"consultorLevel\":5,\"consultorField\":\"婚姻家庭\"}]}");
    }

    /** The consultants of a hub tile; a tap on the second opens its form. */
    Activity form(int tile, String title) throws Exception {
        // tap sends both a click and a touch, as the hub tiles need.
        tap(hub, tile);
        Activity list = next(hub);
        // The list loads asynchronously, so the helper waits for the last consultant before
        // reading rows.
        TestServer.idleUntil(() -> shows(list, "郑老师"));
        assertTrue(shows(list, title) && shows(list, "高级咨询师") && shows(list, "情绪管理"));
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // Row 1 is the second consultant, so the form must show that consultant's field and level
        // label rather than the first one's.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Activity form = next(list);
        assertTrue(shows(form, title) && shows(form, "郑老师") && shows(form, "咨询专家") && shows(form, "婚姻家庭"));
        return form;
    }

    @Test
    public void theFormPostsTheAppointmentAndBackHomeCloses() throws Exception {
        Activity form = form(cn.ixrevel.guanaijiajia.R.id.layout_order, "预约咨询");
        type(form, R.id.et_name, "王芳");
        type(form, R.id.et_phone, "13900001111");
        type(form, R.id.et_history, "无");
        type(form, R.id.et_require, "缓解焦虑");
        type(form, R.id.et_description, "最近睡不好");
        // Clicking the date field opens a date picker. Confirming it opens a time picker, which
        // then becomes the latest dialog.
        click(form, R.id.et_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 appears as 01 in bookTime. The minute 5 set below
        // is padded to 05.
        date.updateDate(2030, 0, 15);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        click(form, R.id.iv_expend);
        // Choosing phone consultation is sent as appointType 2.
        click(form, R.id.ll_phone_consultant);
        click(form, R.id.btn_apply);
        // A successful post replaces the form with a back-home button, so its appearance marks the
        // end of the request.
        TestServer.idleUntil(() -> form.findViewById(R.id.btn_back_home) != null);

        Map<String, String> sent = TestServer.last("/app/appointment/saveAppointment");
        // Each field goes to its own request key: name, mobile number, the joined date and time,
        // history, need, the description as remark, and the type.
        assertEquals("王芳|13900001111|2030-01-15 09:05|无|缓解焦虑|最近睡不好|2", sent.get("citizenName") + "|" + sent.get("citizenMobilephone")
                + "|" + sent.get("bookTime") + "|" + sent.get("referHistory") + "|" + sent.get("referNeed") + "|" + sent.get("remark") + "|" + sent.get("appointType"));
        // The apply button is gone once the appointment is saved.
        assertTrue(form.findViewById(R.id.btn_apply) == null);
        click(form, R.id.btn_back_home);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aPullAfterTheConsultantsAreGoneEmptiesTheList() throws Exception {
        tap(hub, cn.ixrevel.guanaijiajia.R.id.layout_order);
        Activity list = next(hub);
        TestServer.idleUntil(() -> shows(list, "郑老师"));
        // The server now has no consultants. The refresh is called directly on the activity, which
        // acts as its own refresh listener.
        TestServer.seed("{\"consultant\":[]}");
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        TestServer.idleUntil(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // The refresh empties the list instead of keeping the old rows, and the empty view is
        // shown.
        assertEquals(0, ((ListView) list.findViewById(R.id.lv)).getCount());
    }

    @Test
    public void onlineConsultationOpensTheFormUnderItsTitle() throws Exception {
        form(cn.ixrevel.guanaijiajia.R.id.layout_online_consult, "在线问诊");
    }

    @Test
    public void theFormRefusesEachMissingOrWrongFieldInTurn() throws Exception {
        // A blank Consultant is enough, because the form is built directly with the extras the
        // list would pass.
        Consultant consultant = new Consultant();
        Activity form = Robolectric.buildActivity(ActivityOrderConsultDetail.class, new Intent(hub, ActivityOrderConsultDetail.class)
                .putExtra("data", consultant).putExtra("title", "预约咨询")).setup().get();
        // Each step gives a field to fill (0 for none), its text, and the toast the apply button
        // must then show. Fields are checked in the listed order, so filling one moves the refusal
        // to the next. A ten-digit phone number is refused, and so is an eleven-digit one starting
        // with 12. Eleven digits starting with 13 pass.
        Object[][] steps = {
                {0, "", "请填写姓名"}, {R.id.et_name, "王芳", "请填写咨询历史"}, {R.id.et_history, "无", "请填写咨询需求"},
                {R.id.et_require, "缓解焦虑", "请填写联系电话"}, {R.id.et_phone, "1390000111", "联系电话格式不正确"},
                {R.id.et_phone, "12900001111", "联系电话格式不正确"}, {R.id.et_phone, "13900001111", "请填写问题描述"},
                {R.id.et_description, "最近睡不好", "请选择预约时间"}, {R.id.et_date, "2030-01-15 09:05", "请选择咨询方式"}};
        for (Object[] step : steps) {
            // Typing into et_date sets the appointment time without going through the pickers.
            if ((int) step[0] != 0) type(form, (int) step[0], (String) step[1]);
            click(form, R.id.btn_apply);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // No step reaches the server, because every refusal happens before the post.
        assertNull(TestServer.last("/app/appointment/saveAppointment"));
    }
}
