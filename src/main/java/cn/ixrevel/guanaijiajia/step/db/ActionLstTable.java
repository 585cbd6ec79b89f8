/*
 * Reads and writes the action_lst table of exercise records, keyed by member_id and action_id,
 * through the helper obtained from BaseDB. addData inserts one record. Most other methods query
 * one member's rows and then do one of four things: take the first row of a sorted result (newest,
 * longest, farthest, highest calorie, fastest), collect action_id values for upload decisions,
 * build ActionLst objects, or total distances and steps. updateUpload sets a record's upload flag,
 * whose "0" and "1" values the upload queries test, and deleteAllData empties the table. Every
 * method stores a freshly obtained handle in the shared db field and closes it on its normal path
 * before returning.
 */
package cn.ixrevel.guanaijiajia.step.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.step.entry.ActionLst;
import cn.ixrevel.guanaijiajia.step.entry.ChartViewKilometer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActionLstTable extends BaseDB {

    /**
     * Each method replaces this handle with a new one and closes it before returning, so it holds
     * nothing usable between calls.
     */
    SQLiteDatabase db = null;

    public ActionLstTable(Context context) {
        super(context);
    }

    /**
     * 增加运动列表到数据库中
     */
    public void addData(ActionLst actionLst) {
        db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            // "insert or ignore" makes SQLite skip a row without raising an error if the row would
            // break a uniqueness constraint on the table, so a repeated key keeps the stored row
            // unchanged.
            db.execSQL("insert  or ignore  into  action_lst(action_id, member_id, action_type, test_method," +
                            "distance,seconds,calorie,step,start_time,score,upload) values(?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{actionLst.getAction_id(), actionLst.getMember_id(),
                            actionLst.getAction_type(), actionLst.getTest_method(),
                            actionLst.getDistance(), actionLst.getSeconds(), actionLst.getCalorie(),
                            actionLst.getStep(), actionLst.getStart_time(), actionLst.getScore(),
                            actionLst.getUpload()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure is only printed; setTransactionSuccessful was not reached, so
            // endTransaction rolls the insert back and the caller sees no error.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

    }

    /**
     * 查询运动历史中最近一条运动开始时间
     */
    public String queryDataForMeActivity(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // Sorting start_time descending as text puts the newest first when all values share one
        // fixed-width format; the result is null for a member with no rows.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, "start_time desc");
        String start_time = null;
        if (cursor.moveToFirst()) {
            start_time = cursor.getString(8);
        }
        cursor.close();
        db.close();
        return start_time;
    }

    /**
     * 查询最近一条运动Id
     */
    public String queryLatestActionID(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // Same ordering as queryDataForMeActivity, but returns column 0, action_id, of the newest
        // row, or null when the member has none.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, "start_time desc");
        String action_id = null;
        if (cursor.moveToFirst()) {
            action_id = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return action_id;
    }

    /**
     * 查询所有运动的action_id
     */
    public ArrayList<String> queryAllActionID(String member_id) {
        db = getDbHelper().getReadableDatabase();
        ArrayList<String> action_id_lst = new ArrayList<String>();
        // No order is requested, so ids come in whatever order SQLite returns; an unknown member
        // yields an empty list, never null.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, null);
        if (cursor.moveToFirst()) {
            String action_id = cursor.getString(0);
            action_id_lst.add(action_id);
            while (cursor.moveToNext()) {
                action_id = cursor.getString(0);
                action_id_lst.add(action_id);
            }

        }
        cursor.close();
        db.close();
        return action_id_lst;
    }

    /**
     * 查询所有未上传运动的action_id
     */
    public ArrayList<String> queryUploadActionID(String member_id) {
        db = getDbHelper().getReadableDatabase();
        ArrayList<String> action_id_lst = new ArrayList<String>();
        // upload is matched against the string "0"; queryUploadActionID5days falls back on this
        // method.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ? and upload = ?",
                new String[]{member_id, "0"}, null, null, null);
        if (cursor.moveToFirst()) {
            String action_id = cursor.getString(0);
            action_id_lst.add(action_id);
            while (cursor.moveToNext()) {
                action_id = cursor.getString(0);
                action_id_lst.add(action_id);
            }

        }
        cursor.close();
        db.close();
        return action_id_lst;
    }

    /**
     * 查询最近5天所有运动的action_id，如果5天内没有已上传的数据，就返回所有未上传运动的action_id
     */
    public ArrayList<String> queryUploadActionID5days(String member_id) {
        db = getDbHelper().getReadableDatabase();

        // The cutoff is the local calendar day five days back, as ten characters; since start_time
        // > cutoff compares text, a row on the cutoff day itself that carries a time part sorts
        // after it and is included.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, -5);
        String self5Date = (new SimpleDateFormat("yyyy-MM-dd")).format(now.getTime());

        ArrayList<String> action_id_lst = new ArrayList<String>();
        boolean iscontain5Days = false;//5天内是否有已上传的数据
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"},
                "member_id = ? and start_time > ?",
                new String[]{member_id, self5Date}, null, null, null);
        // Every row in the window is collected whatever its upload flag; the flag only decides
        // whether this list is kept.
        if (cursor.moveToFirst()) {
            String action_id = cursor.getString(0);
            action_id_lst.add(action_id);
            String upload = cursor.getString(10);
            if ("1".equals(upload)) {
                iscontain5Days = true;
            }
            while (cursor.moveToNext()) {
                action_id = cursor.getString(0);
                action_id_lst.add(action_id);
                upload = cursor.getString(10);
                if ("1".equals(upload)) {
                    iscontain5Days = true;
                }
            }
        }
        cursor.close();
        db.close();
        // When no row in the window has upload "1", including when the window is empty, the list
        // is replaced by all of the member's rows with upload "0", with no date limit. db was
        // closed just above, and the called method opens and closes its own handle in the same
        // field.
        if (!iscontain5Days) {

            action_id_lst = queryUploadActionID(member_id);

        }
        return action_id_lst;
    }

    /**
     * 查询所有未上传的数据以及最近5条数据的action_id（去重）
     */
    public ArrayList<String> queryUploadActionID5items(String member_id) {
        db = getDbHelper().getReadableDatabase();

        // The first half selects the member's rows with upload '0', the second the member's five
        // newest by start_time. UNION ALL keeps both, and DISTINCT over whole rows collapses a row
        // present in both halves, so a not-uploaded row among the newest five is listed once. The
        // outer query sets no order.
        String sql = "select DISTINCT * from (SELECT * FROM action_lst where upload='0' and member_id=? UNION ALL\n" +
                " select * from (SELECT * FROM action_lst where member_id=? ORDER BY start_time desc limit 5) as b) as c";
        // The same member_id fills both placeholders.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(member_id), String.valueOf(member_id)});

        ArrayList<String> action_id_lst = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            String action_id = cursor.getString(0);
            action_id_lst.add(action_id);
            while (cursor.moveToNext()) {
                action_id = cursor.getString(0);
                action_id_lst.add(action_id);
            }
        }
        cursor.close();
        db.close();
        return action_id_lst;
    }





    /**
     * 从数据库中获取最长时间，同时返回对应的开始时间
     */
    public String[] queryBigTime(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // Rows sort by seconds descending, so the first is the longest session; the result is
        // {seconds, start_time}, or {"0", ""} when the member has no rows.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, "seconds desc");
        int seconds = 0;
        String start_time = "";
        if (cursor.moveToFirst()) {
            seconds = cursor.getInt(5);
            start_time = cursor.getString(8);
        }
        String[] secondsArray = new String[]{seconds + "", start_time};
        cursor.close();
        db.close();
        return secondsArray;
    }

    /**
     * 从数据库中获取最远里程，同时返回对应的开始时间
     */
    public String[] queryBigDistance(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // distance goes through float-to-string concatenation, so a member with no rows gets
        // {"0.0", ""}.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, "distance desc");
        float distance = 0;
        String start_time = "";
        if (cursor.moveToFirst()) {
            distance = cursor.getFloat(4);
            start_time = cursor.getString(8);
        }
        String[] distanceArray = new String[]{distance + "", start_time};
        cursor.close();
        db.close();
        return distanceArray;
    }

    /**
     * 从数据库中获取最远里程
     */
    public float queryBigDistanceforMedal(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // Same ordering as queryBigDistance, returning only the float, 0 when the member has no
        // rows.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, "distance desc");
        float distance = 0;
        if (cursor.moveToFirst()) {
            distance = cursor.getFloat(4);
        }
        cursor.close();
        db.close();
        return distance;
    }

    /**
     * 从数据库中获取最大卡路里，同时返回对应的开始时间
     */
    public String[] queryBigCalorie(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // calorie is read as an int from column 6; a member with no rows gets {"0", ""}.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, "calorie desc");
        int calorie = 0;
        String start_time = "";
        if (cursor.moveToFirst()) {
            calorie = cursor.getInt(6);
            start_time = cursor.getString(8);
        }
        String[] calorieArray = new String[]{calorie + "", start_time};
        cursor.close();
        db.close();
        return calorieArray;
    }

    /**
     * 从数据库中获取最快速度（每小时），同时返回对应的开始时间
     */
    public String[] queryBigSpeed(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // The computed speed column serves only for sorting, and its place at index 6 shifts
        // calorie to 7, step to 8 and start_time to 9. SQLite returns NULL for division by zero
        // and sorts NULL lowest, so zero-second rows fall to the end of the descending order.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "(distance/seconds) as speed", "calorie", "step", "start_time", "score", "upload"}, "member_id = ?",
                new String[]{member_id}, null, null, "speed desc");
        float speed = 0;
        String start_time = "";
        if (cursor.moveToFirst()) {
            float distance = cursor.getFloat(4);
            int seconds = cursor.getInt(5);
            // Per-second distance times 3600 gives per-hour speed, rounded half up to 2 decimals.
            // Example: distance 5 over 1800 seconds gives 3600 * 5 / 1800 = 10.00. A record of 0
            // seconds has no speed and leaves it 0.
            if (seconds > 0) {
                speed = new BigDecimal(3600 * distance / seconds).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            // Index 9, not 8, because of the extra speed column.
            start_time = cursor.getString(9);
        }
        String[] speedArray = new String[]{speed + "", start_time};
        cursor.close();
        db.close();
        return speedArray;
    }


    /**
     * 从数据库中获取最近一条运动数据
     */

    public ActionLst queryData(String member_id) {
        // Fills an ActionLst from the newest row by start_time. With no rows the returned object
        // is new and unfilled, not null, so absence cannot be detected by a null check.
        db = getDbHelper().getReadableDatabase();
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step",
                        "start_time", "score", "upload"}, "member_id=?",
                new String[]{member_id}, null, null, "start_time desc");
        ActionLst actionLst = new ActionLst();
        if (cursor.moveToFirst()) {
            actionLst.setAction_id(cursor.getString(0));
            actionLst.setMember_id(cursor.getString(1));
            actionLst.setAction_type(cursor.getString(2));
            actionLst.setTest_method(cursor.getString(3));
            actionLst.setDistance(cursor.getFloat(4));
            actionLst.setSeconds(cursor.getInt(5));
            actionLst.setCalorie(cursor.getInt(6));
            actionLst.setStep(cursor.getInt(7));
            actionLst.setStart_time(cursor.getString(8));
            actionLst.setScore(cursor.getInt(9));
            actionLst.setUpload(cursor.getString(10));

        }
        cursor.close();
        db.close();
        return actionLst;
    }

    /**
     * 从数据库中获取总的运动次数
     */
    public int queryTimes(String member_id) {
        db = getDbHelper().getReadableDatabase();
        // count(*) always yields exactly one row, so moveToFirst needs no check, and a member with
        // no records gives 0.
        Cursor cursor = db.rawQuery("select count(*) as num from action_lst where member_id = ?", new String[]{member_id});
        cursor.moveToFirst();
        int number = cursor.getInt(0);
        cursor.close();
        db.close();
        return number;
    }

    /**
     * 从数据库中找到给定时间之后的运动次数
     */
    public int queryTwiceToday(String member_id, String stratToday) {
        db = getDbHelper().getReadableDatabase();
        // The bound is exclusive and compared as text. With a ten-character day in stratToday,
        // that day's rows carrying a time part count, while a start_time exactly equal to
        // stratToday does not.
        Cursor cursor = db.rawQuery("select count(*) as num from action_lst where member_id=? and start_time >? ", new String[]{member_id, stratToday});
        cursor.moveToFirst();
        int number = cursor.getInt(0);
        cursor.close();
        db.close();
        return number;
    }


    /**
     * Looks up one record by both member_id and action_id. Like the single-argument overload, it
     * returns an unfilled ActionLst rather than null when nothing matches, and it reads only the
     * first row if several match.
     */
    public ActionLst queryData(String member_id, String action_id) {
        db = getDbHelper().getReadableDatabase();
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step",
                        "start_time", "score", "upload"}, "member_id=? and action_id = ?",
                new String[]{member_id, action_id}, null, null, null);
        ActionLst actionLst = new ActionLst();
        if (cursor.moveToFirst()) {
            actionLst.setAction_id(cursor.getString(0));
            actionLst.setMember_id(cursor.getString(1));
            actionLst.setAction_type(cursor.getString(2));
            actionLst.setTest_method(cursor.getString(3));
            actionLst.setDistance(cursor.getFloat(4));
            actionLst.setSeconds(cursor.getInt(5));
            actionLst.setCalorie(cursor.getInt(6));
            actionLst.setStep(cursor.getInt(7));
            actionLst.setStart_time(cursor.getString(8));
            actionLst.setScore(cursor.getInt(9));
            actionLst.setUpload(cursor.getString(10));

        }
        cursor.close();
        db.close();
        return actionLst;
    }

    /**
     * Both bounds are exclusive text comparisons, so rows equal to either bound are left out; rows
     * come newest first.
     */
    public ArrayList<ActionLst> queryThisMonth(String member_id, String begin_time, String end_time) {
        db = getDbHelper().getReadableDatabase();
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id=? and start_time > ? and start_time<?",
                new String[]{member_id, begin_time, end_time}, null, null, "start_time desc");
        ArrayList<ActionLst> aciton_arraylist = new ArrayList<ActionLst>();
        // The first row is read before the loop and the rest inside it, so both blocks must map
        // the same columns to the same setters.
        if (cursor.moveToFirst()) {
            ActionLst actionLst = new ActionLst();
            actionLst.setAction_id(cursor.getString(0));
            actionLst.setMember_id(cursor.getString(1));
            actionLst.setAction_type(cursor.getString(2));
            actionLst.setTest_method(cursor.getString(3));
            actionLst.setDistance(cursor.getFloat(4));
            actionLst.setSeconds(cursor.getInt(5));
            actionLst.setCalorie(cursor.getInt(6));
            actionLst.setStep(cursor.getInt(7));
            actionLst.setStart_time(cursor.getString(8));
            actionLst.setScore(cursor.getInt(9));
            actionLst.setUpload(cursor.getString(10));
            aciton_arraylist.add(actionLst);
            while (cursor.moveToNext()) {
                ActionLst actionLst1 = new ActionLst();
                actionLst1.setAction_id(cursor.getString(0));
                actionLst1.setMember_id(cursor.getString(1));
                actionLst1.setAction_type(cursor.getString(2));
                actionLst1.setTest_method(cursor.getString(3));
                actionLst1.setDistance(cursor.getFloat(4));
                actionLst1.setSeconds(cursor.getInt(5));
                actionLst1.setCalorie(cursor.getInt(6));
                actionLst1.setStep(cursor.getInt(7));
                actionLst1.setStart_time(cursor.getString(8));
                actionLst1.setScore(cursor.getInt(9));
                actionLst1.setUpload(cursor.getString(10));
                aciton_arraylist.add(actionLst1);
            }
        }
        cursor.close();
        db.close();
        return aciton_arraylist;
    }

    /**
     * Returns all of the member's records in no set order. A failure while querying or reading is
     * printed, and whatever was collected up to that point is returned.
     */
    public ArrayList<ActionLst> queryAllData(String member_id) {
        db = getDbHelper().getReadableDatabase();
        ArrayList<ActionLst> aciton_arraylist = new ArrayList<ActionLst>();
        try {
            Cursor cursor = db.query("action_lst", new String[]{"action_id",
                            "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step", "start_time", "score", "upload"}, "member_id=?",
                    new String[]{member_id}, null, null, null);
            if (cursor.moveToFirst()) {
                ActionLst actionLst = new ActionLst();
                actionLst.setAction_id(cursor.getString(0));
                actionLst.setMember_id(cursor.getString(1));
                actionLst.setAction_type(cursor.getString(2));
                actionLst.setTest_method(cursor.getString(3));
                actionLst.setDistance(cursor.getFloat(4));
                actionLst.setSeconds(cursor.getInt(5));
                actionLst.setCalorie(cursor.getInt(6));
                actionLst.setStep(cursor.getInt(7));
                actionLst.setStart_time(cursor.getString(8));
                System.out.println(actionLst.getStart_time());
                actionLst.setScore(cursor.getInt(9));
                actionLst.setUpload(cursor.getString(10));
                aciton_arraylist.add(actionLst);
                while (cursor.moveToNext()) {
                    ActionLst actionLst1 = new ActionLst();
                    actionLst1.setAction_id(cursor.getString(0));
                    actionLst1.setMember_id(cursor.getString(1));
                    actionLst1.setAction_type(cursor.getString(2));
                    actionLst1.setTest_method(cursor.getString(3));
                    actionLst1.setDistance(cursor.getFloat(4));
                    actionLst1.setSeconds(cursor.getInt(5));
                    actionLst1.setCalorie(cursor.getInt(6));
                    actionLst1.setStep(cursor.getInt(7));
                    actionLst1.setStart_time(cursor.getString(8));
                    actionLst1.setScore(cursor.getInt(9));
                    actionLst1.setUpload(cursor.getString(10));
                    aciton_arraylist.add(actionLst1);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return aciton_arraylist;
    }

    public ArrayList<ChartViewKilometer> queryChart(String member_id, String start_time) {
        db = getDbHelper().getReadableDatabase();
        // Takes the member's rows whose first seven start_time characters equal the start_time
        // argument, a year-dash-month prefix, groups them by their first ten characters, and sums
        // distance per group. Each ChartViewKilometer holds one day and its total, and days
        // without records produce no entry.
        Cursor cursor = db.query("action_lst", new String[]{"substr(start_time,1,10) as start_day", "sum(distance) as distance_day",},
                "member_id=? and substr(start_time,1,7) = ? ", new String[]{member_id,
                        start_time}, "start_day", null, null);
        ArrayList<ChartViewKilometer> chart_arraylist = new ArrayList<ChartViewKilometer>();
        if (cursor.moveToFirst()) {
            ChartViewKilometer chartViewKilometer = new ChartViewKilometer();
            chartViewKilometer.setStart_day(cursor.getString(0));
            chartViewKilometer.setDistance_day(cursor.getFloat(1));
            chart_arraylist.add(chartViewKilometer);
            while (cursor.moveToNext()) {
                ChartViewKilometer chartViewKilometer1 = new ChartViewKilometer();
                chartViewKilometer1.setStart_day(cursor.getString(0));
                chartViewKilometer1.setDistance_day(cursor.getFloat(1));
                chart_arraylist.add(chartViewKilometer1);
            }
        }
        cursor.close();
        db.close();
        return chart_arraylist;
    }

    /**
     * 从数据库中找到给定时间之后的运动距离总和
     */

    public float queryTodayDistance(String member_id, String date) {
        db = getDbHelper().getReadableDatabase();
        // Distances are summed in Java over the member's rows whose start_time sorts after date as
        // text; the result is 0 when none match.
        Cursor cursor = db.query("action_lst", new String[]{"action_id",
                        "member_id", "action_type", "test_method", "distance", "seconds", "calorie", "step",
                        "start_time", "score", "upload"}, "member_id = ? and start_time>?",
                new String[]{member_id, date}, null, null, null);
        float today_distance = 0;
        if (cursor.moveToFirst()) {
            today_distance = cursor.getFloat(4);
            while (cursor.moveToNext()) {
                today_distance += cursor.getFloat(4);
            }
        }
        cursor.close();
        db.close();
        return today_distance;
    }

    /**
     * 更新运动的上传状态
     */

    public void updateUpload(String action_id, String upload) {
        // Matches on action_id alone, so the flag changes for that id under every member_id;
        // upload is stored as given.
        db = getDbHelper().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("upload", upload);
        db.update("action_lst", cv, "action_id = ?", new String[]{action_id});
        db.close();
    }

    /**
     * 删除所有数据表中的数据
     */
    public int deleteAllData() {
        // -1 remains only if the delete throws. Otherwise it is the number of rows removed, since
        // a null where clause deletes every row and delete returns their count.
        int result = -1;
        db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            result = db.delete("action_lst", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * 查询运动步数(通过start_time进行查询)，每天只计入第一条记录的步数
     *
     * @param startTime 格式：yyyy-mm-dd, yyyy-mm, yyyy-mm-dd HH:Mm:SS
     * @param endTime   格式：yyyy-mm-dd, yyyy-mm, yyyy-mm-dd HH:Mm:SS
     */
    public int queryActionSteps(String startTime, String endTime) {

        db = getDbHelper().getReadableDatabase();
        // Only the time range filters, so rows of every member_id count. Bounds are inclusive text
        // comparisons: with a ten-character endTime, a row on that day carrying a time part sorts
        // after it and is left out.
        Cursor cursor = db.query("action_lst", new String[]{"action_id", "step", "start_time"}, "start_time>=? and start_time<=?",
                new String[]{startTime, endTime}, null, null, null);
        ArrayList<String> startTimes = new ArrayList<>();
        int step = -1;
        while (cursor.moveToNext()) {
            //按天
            String time = cursor.getString(2);
            // A start_time that is empty or no longer than ten characters is skipped, so such rows
            // never count toward any day.
            if ((! TextUtils.isEmpty(time)) && (!(time.length() <= "2000-01-01".length()))) {
                time = time.substring(0, "2000-01-01".length());
                // Only the first row seen for a day counts, and with no ORDER BY that depends on
                // SQLite's row order. Example: rows with 300 and 500 steps on one day and 200 on
                // another, read in that order, move step from -1 to 300; the 500 row is then
                // skipped and the 200 row brings the total to 500.
                if (!startTimes.contains(time)) {
                    step = Math.max(step, 0) + cursor.getInt(1);// -1 only while no day has counted
                    startTimes.add(time);
                }
            }
        }
        cursor.close();
        db.close();
        // -1 means no row qualified, which differs from a qualifying total of 0.
        return step;
    }
}
