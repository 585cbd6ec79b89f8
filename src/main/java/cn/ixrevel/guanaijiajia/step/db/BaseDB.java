/*
 * Gives each table class a helper on a database file named by the current user's id, so each
 * user's rows live in a separate file.
 */
package cn.ixrevel.guanaijiajia.step.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ixrevel.guanaijiajia.utils.SpUtils;

public class BaseDB {
    public   SQLiteOpenHelper  dbHelper;
    /**
     * 初始化DB，以当前用户的id区分不同用户的数据库
     */
    public BaseDB(Context context){
        String id=""+ SpUtils.getUserInfo().getUserId();
        dbHelper=new  MyDBOpenHelper(context, id);
    }



    public SQLiteOpenHelper getDbHelper(){
        return dbHelper;
    }

}
