/*
 * Stores and reads per-action step samples in the action_step table, each tied to an action_id and
 * numbered by record_no. addData writes a whole list in one transaction, and queryData() finds the
 * action_id with the newest record_time. queryData(action_id) returns that action's samples in
 * record_no order, and deleteAllData empties the table. Every method stores a new handle in the
 * shared db field and closes it before returning.
 */
package cn.ixrevel.guanaijiajia.step.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixrevel.guanaijiajia.step.entry.ActionStep;

import java.util.ArrayList;

public class ActionStepTable extends BaseDB {
    SQLiteDatabase db = null;

    public ActionStepTable(Context context) {
        super(context);
    }

    /**
     * 增加运动步数列表到数据库中
     */

    public void addData(ArrayList<ActionStep> action_step_lst) {
        db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            // All inserts share one transaction. A failure on any item is printed and the whole
            // batch is rolled back, including rows written before it; an empty list commits
            // nothing. This is a plain insert, so a constraint violation ends the batch.
            for (int i = 0; i < action_step_lst.size(); i++) {
                db.execSQL("insert into action_step(action_id, record_no, record_time, step) values(?,?,?,?)",
                        new Object[]{action_step_lst.get(i).getAction_id(),
                                action_step_lst.get(i).getRecord_no(),
                                action_step_lst.get(i).getRecord_time(),
                                action_step_lst.get(i).getStep(),});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    /**
     * 查询在表格中最新记录的运动ID
     */
    public String queryData() {
        db = getDbHelper().getReadableDatabase();
        // Newest by record_time, compared as text across all actions; the result is null when the
        // table is empty.
        Cursor cursor = db.query("action_step", new String[]{"action_id",
                        "record_no", "record_time", "step"}, null,
                null, null, null, "record_time desc");
        String action_id = null;
        if (cursor.moveToFirst()) {
            action_id = cursor.getString(0);
        }

        cursor.close();
        db.close();
        return action_id;
    }

    /**
     * 查询action_id的Step表格数据
     */
    public ArrayList<ActionStep> queryData(String action_id) {
        db = getDbHelper().getReadableDatabase();
        // Samples come back in ascending record_no order; an unknown action_id gives an empty
        // list.
        Cursor cursor = db.query("action_step", new String[]{"action_id",
                        "record_no", "record_time", "step"}, "action_id = ?"
                , new String[]{action_id}, null, null, "record_no asc");
        ArrayList<ActionStep> actionStep_lst = new ArrayList<ActionStep>();
        if (cursor.moveToFirst()) {
            ActionStep actionStep = new ActionStep();
            actionStep.setAction_id(cursor.getString(0));
            actionStep.setRecord_no(cursor.getInt(1));
            actionStep.setRecord_time(cursor.getString(2));
            actionStep.setStep(cursor.getInt(3));
            actionStep_lst.add(actionStep);
            while (cursor.moveToNext()) {
                ActionStep actionStep1 = new ActionStep();
                actionStep1.setAction_id(cursor.getString(0));
                actionStep1.setRecord_no(cursor.getInt(1));
                actionStep1.setRecord_time(cursor.getString(2));
                actionStep1.setStep(cursor.getInt(3));
                actionStep_lst.add(actionStep1);
            }
        }
        cursor.close();
        db.close();
        return actionStep_lst;
    }

    /**
     * 删除所有数据表中的数据
     */
    public int deleteAllData() {
        // -1 remains only if the delete throws; otherwise it is the count of removed rows.
        int result = -1;
        db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            result = db.delete("action_step", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }
}
