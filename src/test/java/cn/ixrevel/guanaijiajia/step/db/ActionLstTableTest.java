package cn.ixrevel.guanaijiajia.step.db;

import static org.junit.Assert.assertEquals;

import cn.ixrevel.guanaijiajia.step.entry.ActionLst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionLstTableTest {

    ActionLstTable table = new ActionLstTable(RuntimeEnvironment.getApplication());

    // as SaveSportInfoUtil saves a finished day
    void save(String actionId, String startTime, int step) {
        ActionLst l = new ActionLst();
        l.setAction_id(actionId);
        l.setMember_id("0");
        l.setAction_type("1");
        l.setTest_method("2");
        l.setStart_time(startTime);
        l.setStep(step);
        l.setUpload("0");
        table.addData(l);
    }

    @Test
    public void savedDaysSumTheirFirstRecordOnce() {
        save("1", "2024-05-01 08:00:00", 3000);
        save("1", "2024-05-01 08:00:00", 9999); // the same session again is ignored
        save("2", "2024-05-01 20:00:00", 200);  // a later record of a counted day
        save("3", "2024-05-02 09:00:00", 5000);
        save("4", "2024-06-01 09:00:00", 700);  // outside the plan

        // what a multi-day run plan uploads (UtilUpdateMyRun), and -1 (no upload) for no days
        assertEquals(8000, table.queryActionSteps("2024-05-01 00:00:00", "2024-05-31 23:59:59"));
        assertEquals(-1, table.queryActionSteps("2023-01-01 00:00:00", "2023-01-31 23:59:59"));
        // the dashboard's history total adds every stored record
        int total = 0;
        for (ActionLst l : table.queryAllData("0")) total += l.getStep();
        assertEquals(8900, total);
    }
}
