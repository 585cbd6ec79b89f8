/*
 * Reads a prebuilt SQLite database that ships as an app asset and is opened through
 * SQLiteAssetHelper. TBL_KBMS_INDEX holds a topic tree in which each row names its parent and
 * flags whether it is a leaf. TBL_KBMS_CONTENT holds the article text for a topic, found by class
 * number. Each method opens the database, maps rows to beans and closes it in finally, so calls do
 * not depend on each other. Errors are printed and swallowed, so a failed read gives an empty list
 * or an unfilled detail instead of an exception.
 */
package cn.ixrevel.libmentality.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.bean.SelfConsultingDetail;
import cn.ixrevel.libmentality.bean.SelfConsultingGroup;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class SelfConsultingDatabase extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "XRConsulting.db";
	private static final int DATABASE_VERSION = 1;

	public SelfConsultingDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 返回父类的所有数据
	 */
	public ArrayList<SelfConsulting> getSelfConsulting() {
		ArrayList<SelfConsulting> list = new ArrayList<SelfConsulting>();
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables("TBL_KBMS_INDEX");
		Cursor c = null;
		try {
			// Top-level branches only: rows whose parent is 0 and that are not leaves, ordered by
			// sequence.
			c = qb.query(db, null, "parent= 0 AND is_leaf= 0", null, null, null,
					"sequence ASC");

			while (c.moveToNext()) {
				SelfConsulting data = new SelfConsulting();
				data.parentId = c.getString(c.getColumnIndex("parent"));
				data.id = c.getString(c.getColumnIndex("number"));
				// is_leaf is read as text; only exactly "1" counts as a leaf, and any other value,
				// including null, gives false.
				data.isLeaf = "1".equals(c.getString(c.getColumnIndex("is_leaf")));
				data.order = c.getInt(c.getColumnIndex("sequence"));
				data.title = c.getString(c.getColumnIndex("name"));
				data.picture = c.getString(c.getColumnIndex("picture"));
				list.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			db.close();
		}

		return list;
	}

	/**
	 * Builds two levels under the given parent number: the first query returns the direct
	 * children, whether or not they are leaves, and a second query per child fills its childData.
	 * For parents "0", each top-level row becomes a group with its own children attached; a leaf
	 * becomes a group with an empty childData list.
	 */
	public ArrayList<SelfConsultingGroup> getSelfGroupConsulting(String parents) {
		ArrayList<SelfConsultingGroup> list = new ArrayList<SelfConsultingGroup>();
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables("TBL_KBMS_INDEX");
		Cursor c = null;
		try {
			c = qb.query(db, null, "parent= ?", new String[] { parents }, null,
					null, "sequence ASC");

			while (c.moveToNext()) {
				SelfConsultingGroup data = new SelfConsultingGroup();
				SelfConsulting dataParent = new SelfConsulting();
				dataParent.parentId = c.getString(c.getColumnIndex("parent"));
				dataParent.id = c.getString(c.getColumnIndex("number"));
				dataParent.isLeaf = "1".equals(c.getString(c.getColumnIndex("is_leaf")));
				dataParent.order = c.getInt(c.getColumnIndex("sequence"));
				dataParent.title = c.getString(c.getColumnIndex("name"));
				dataParent.picture = c.getString(c.getColumnIndex("picture"));
				data.selfConsulting = dataParent;
				data.childData = new ArrayList<SelfConsulting>();
				list.add(data);
			}
			// The first cursor is closed before c is reused for the per-group queries.
			c.close();
			if (list.size() > 0) {
				for (SelfConsultingGroup data : list) {
					// Runs one query per group, so N groups cost N + 1 queries in total.
					c = qb.query(db, null, "parent= ?",
							new String[] { data.selfConsulting.id }, null,
							null, "sequence ASC");
					while (c.moveToNext()) {
						SelfConsulting dataChild = new SelfConsulting();
						dataChild.parentId = c.getString(c
								.getColumnIndex("parent"));
						dataChild.id = c.getString(c.getColumnIndex("number"));
						dataChild.isLeaf = "1".equals(c.getString(c
								.getColumnIndex("is_leaf")));
						dataChild.order = c.getInt(c
								.getColumnIndex("sequence"));
						dataChild.title = c.getString(c.getColumnIndex("name"));
						dataChild.picture = c.getString(c
								.getColumnIndex("picture"));
						data.childData.add(dataChild);
					}
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			db.close();
		}

		return list;
	}

	/**
	 * Never returns null: when no row matches or the query fails, the caller gets a detail object
	 * with no fields set.
	 */
	public SelfConsultingDetail getSelfConsultingDetail(String number) {
		SQLiteDatabase db = getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables("TBL_KBMS_CONTENT");
		Cursor c = null;
		SelfConsultingDetail data = new SelfConsultingDetail();
		try {
			c = qb.query(db, null, "CLASS_NUMBER= ?", new String[] { number },
					null, null, null);

			// Only the first row for the class number is used.
			if (c.moveToFirst()) {
				data.groupId = c.getString(c.getColumnIndex("CLASS_NUMBER"));
				data.title = c.getString(c.getColumnIndex("CLASS_NAME"));
				data.id = c.getString(c.getColumnIndex("KBMS_ID"));
				// The four numbered content columns map in turn to criteria, description,
				// suggestion and case description.
				data.diagnosticCriteria = c.getString(c
						.getColumnIndex("KBMS_CONTENT1"));
				data.description = c.getString(c
						.getColumnIndex("KBMS_CONTENT2"));
				data.suggestion = c.getString(c.getColumnIndex("KBMS_CONTENT3"));
				data.caseDescription = c.getString(c
						.getColumnIndex("KBMS_CONTENT4"));
				data.updateTime = c.getString(c.getColumnIndex("UPDATETIME"));
				data.author = c.getString(c.getColumnIndex("UPDATEOR"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			db.close();
		}

		return data;
	}

}
