/*
 * Static helpers shared across the app. They build Universal Image Loader display options, add the
 * stored user's ID, system flag and app version to xUtils requests, format times, file sizes and
 * numbers, hide the soft keyboard, and open the per-user xUtils database. Most helpers read the
 * signed-in user through SpUtils.getUserInfo(), so a user must already be stored. The profile
 * helpers run as one chain. updateUserInfo sends a PersonInfo through EckUtils, insertMyInfo then
 * writes the user as a local contact, and updateClientUser copies the photo and name into the
 * client user and persists it.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.bean.UserBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.PinYinUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.my.EckUtils;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.PersonInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Utils {
    public static DisplayImageOptions getPicOption() {
        return getPicOption(R.mipmap.default_error_icon);
    }

    public static DisplayImageOptions getGradPicOption() {
        return getPicOption(R.mipmap.ic_launcher);
    }

    public static DisplayImageOptions getHeaderOption() {
        return getPicOption(R.mipmap.default_head);
    }

    public static DisplayImageOptions getIndexOption() {
        return getPicOption(R.mipmap.b_2);
    }

    public static DisplayImageOptions getHeaderOption(int corner) {
        return getPicOptionCorner(R.drawable.default_head, corner);
    }

    /**
     * Passing -1 as the corner makes getPicOptionCorner skip the rounded displayer, so these
     * options show square images with the given placeholder.
     */
    public static DisplayImageOptions getPicOption(int default_drawable) {
        return getPicOptionCorner(default_drawable, -1);
    }

    /**
     * Only a positive corner adds a RoundedBitmapDisplayer with that radius. Zero or a negative
     * value keeps the default displayer. Each call builds a new options object.
     */
    public static DisplayImageOptions getPicOptionCorner(int default_drawable, int corner) {
        DisplayImageOptions.Builder builder = getDefaultBuilder(default_drawable);
        if (corner > 0) {
            builder.displayer(new RoundedBitmapDisplayer(corner));
        }
        return builder.build();
    }

    /**
     * The same drawable is shown for an empty URI and for a failed load, and no loading
     * placeholder is set. RGB_565 uses two bytes per pixel and drops alpha, and IN_SAMPLE_INT
     * decodes with an integer subsampling factor. Images are cached in memory and on disk and
     * turned by their EXIF data. The builder is returned unbuilt so callers can add settings such
     * as a displayer.
     */
    public static DisplayImageOptions.Builder getDefaultBuilder(int default_drawable) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(default_drawable)
                .showImageOnFail(default_drawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
    }

    /**
     * Reads versionName of the running package through MyApplication.app. If the lookup throws
     * NameNotFoundException, the fallback "0.1" is returned.
     */
    public static String getVerName() {
        String verName = "0.1";
        try {
            verName = MyApplication.app.getPackageManager().getPackageInfo(MyApplication.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return verName;
    }

    /**
     * Each call makes a fresh body. actionId is the current time in milliseconds, so it differs
     * between calls made in different milliseconds. userId and systemflag come from the stored
     * user, and the version name is added last.
     */
    public static RequestParams getParams(String url) {
        RequestParams params = new RequestParams(url);
        UserBean userBean = SpUtils.getUserInfo();
        params.addBodyParameter("actionId", "" + Calendar.getInstance().getTimeInMillis());
        params.addBodyParameter("userId", "" + userBean.getUserId());
        params.addBodyParameter("systemflag", "" + userBean.getSystem_flag());
        params.addBodyParameter("", getVerName());
        return params;
    }

    public static RequestParams getParamsNoActionId(String url) {
        RequestParams params = new RequestParams(url);
        UserBean userBean = SpUtils.getUserInfo();
        params.addBodyParameter("userId", "" + userBean.getUserId());
        params.addBodyParameter("systemflag", "" + userBean.getSystem_flag());
        params.addBodyParameter("", getVerName());
        return params;
    }

    /**
     * The result starts with "?", so it must be appended to a URL that has no query yet; the page
     * size is fixed at 20. Example: user 7, flag 1 and type 3 give
     * "?userId=7&systemflag=1&exerciseType=3&pageSize=20".
     */
    public static String getStrParams(int exerciseType) {
        return "?userId=" + SpUtils.getUserInfo().getUserId() + "&systemflag=" + SpUtils.getUserInfo().getSystem_flag()
                + "&exerciseType=" + exerciseType + "&pageSize=20";
    }

    public static void callPhone(Context mContext, String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and needs no call
            // permission; the user still presses call. Any exception from startActivity, such as
            // no dialer being present, is printed and swallowed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("" + phoneNumber);
            intent.setData(data);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the SIM state is READY. Absent, unknown and every other state, as
     * well as a missing TelephonyManager, leave it false.
     */
    public static boolean hasSimCard(Context context) {
        boolean hasSim = false;
        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    hasSim = true;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    break;
            }
        }
        return hasSim;
    }

    /**
     * Null or empty input gives an empty string. Otherwise every character is XORed with each
     * character of sn in turn. That equals one XOR with all of them combined, so applying the
     * method twice returns the original text.
     */
    public static String getEncrypt(String str) {
        String result = "";
        String sn;
        if (TextUtils.isEmpty(str)) {
            result = "";
        } else {
            sn = "";
            char[] chs = str.toCharArray();
            char[] username = sn.toCharArray();
            for (int i = 0; i < chs.length; i++) {
                for (int j = 0; j < username.length; j++) {
                    chs[i] = (char) (chs[i] ^ username[j]);
                }
            }
            result = String.valueOf(chs);
        }
        return result;
    }

    /**
     * toggleSoftInput flips the keyboard state, so it hides a shown keyboard but can show a hidden
     * one. HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
     */
    public static void hiddenInputSoft(Context context) {
        ((InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the window token of v, so v must be attached to a window for the keyboard to be hidden.
     */
    public static void hiddenInputMethod(Activity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Start of the profile chain. Any exception thrown later in the chain, including from
     * insertMyInfo and the contact insert, is caught and printed here.
     */
    public static void updateUserInfo() {
        try {
            UserBean userBean = SpUtils.getUserInfo();
            PersonInfo personInfo = new PersonInfo();
            personInfo.setNickName(userBean.getUserName());
            personInfo.setBirth("");
            if(!TextUtils.isEmpty(userBean.getUserBirthday())){
                personInfo.setBirth(userBean.getUserBirthday());
            }
            personInfo.setUserId(userBean.getUserId() + "");
            // Sex code 0 maps to female; every other value maps to male.
            personInfo.setSex(userBean.getSex() == 0 ? PersonInfo.Sex.FEMALE : PersonInfo.Sex.MALE);
            personInfo.setSign(userBean.getTitleShow());
            EckUtils.updateUserInfo(personInfo);
            insertMyInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertMyInfo() {
        insertMyInfo(SpUtils.getUserInfo());
    }

    /**
     * Writes the given user as a contact keyed by the user ID string, then calls updateClientUser,
     * which reads the stored user rather than this argument. Nothing is caught here, so a failed
     * contact insert skips updateClientUser.
     */
    public static void insertMyInfo(UserBean userBean) {

        ECContacts contacts = new ECContacts("" + userBean.getUserId());
        contacts.setHead(userBean.getPhoto());
        contacts.setPhoneNumber(userBean.getPhone());
        contacts.setHead(userBean.getPhoto());
        contacts.setAppUserId(userBean.getUserId());
        String name = userBean.getUserName();
        contacts.setNickname(name);
        // The index letter is the pinyin first spell of the name's first character. An empty or
        // null name gets an empty initial.
        if (!TextUtils.isEmpty(name) && name.length() > 0) {
            contacts.setInitial(PinYinUtil.getFirstSpell(name.substring(0, 1)));
        } else {
            contacts.setInitial("");
        }

        ContactSqlManager.insertContact(contacts, userBean.getSex(), true);
        updateClientUser();
    }


    /**
     * Copies the stored photo and name into the client user held by CCPAppManager. It then saves
     * the user's string form under SETTINGS_REGIST_AUTO, so later reads of that setting see the
     * new values.
     */
    public static void updateClientUser() {
        try {
            UserBean userBean = SpUtils.getUserInfo();
            ClientUser clientUser = CCPAppManager.getClientUser();
            clientUser.setPhoto(userBean.getPhoto());
            clientUser.setUserName(userBean.getUserName());
            CCPAppManager.setClientUser(clientUser);
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, clientUser.toString(), true);

            // The same string is also put under the setting's ID with commit(), which writes
            // synchronously before returning.
            ECPreferences.getSharedPreferences().edit().putString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), clientUser.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the time left until startTime in the largest whole unit that is at least one: days,
     * else hours, else minutes. A start time that is past, now, or under a minute ahead gives "0".
     * Example: 5400 seconds ahead gives 90 minutes, then 1 hour, then 0 days, so the result is
     * "1". The second element is set to an empty string in every branch.
     */
    public static String[] getHowLong(long startTime) {
        String vaule[] = new String[2];
        long current_time = System.currentTimeMillis();
        if (current_time >= startTime) {
            vaule[0] = "0";
            vaule[1] = "";
        } else {
            int cur_long_time = (int) ((startTime - current_time) / 1000);
            int min = cur_long_time / 60;
            if (min <= 0) {
                vaule[0] = "0";
                vaule[1] = "";
            } else {
                int hour = min / 60;
                if (hour <= 0) {
                    vaule[0] = min + "";
                    vaule[1] = "";
                } else {
                    int day = hour / 24;
                    if (day <= 0) {
                        vaule[0] = hour + "";
                        vaule[1] = "";
                    } else {
                        vaule[0] = day + "";
                        vaule[1] = "";
                    }
                }
            }
        }


        return vaule;
    }

    /**
     * Formats start and end with a new formatter each and joins them. Tag 1 uses its own separator
     * literal, and any other tag puts a hyphen between the two.
     */
    public static String getResultDate(int tag, long start, long end) {
        String resultDate;
        if (tag == 1) {
            String start_time = new SimpleDateFormat("").format(new Date(start));
            String end_time = new SimpleDateFormat("").format(new Date(end));
            resultDate = start_time + "" + end_time;
        } else {
            String start_time = new SimpleDateFormat("").format(new Date(start));
            String end_time = new SimpleDateFormat("").format(new Date(end));
            resultDate = start_time + "-" + end_time;
        }
        return resultDate;
    }

    /**
     * Unlike getHeaderOption, these options also show a placeholder while loading. Memory caching
     * is left at its default of off, so only the disk cache is used.
     */
    public static DisplayImageOptions getHeadOption() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_head)    //加载图片时的图片
                .showImageForEmptyUri(R.drawable.default_head)    //没有图片资源时的默认图片
                .showImageOnFail(R.drawable.default_head)    //加载失败时的图片
                .bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型
                .cacheOnDisk(true)    //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();

    }

    /**
     * Takes milliseconds since the epoch as text and formats it as yyyy-MM-dd HH:mm. It then
     * compares fixed character ranges with the current time in the same format: year 0-4, month
     * 5-7, day 8-10, hour 11-13, minute 14-16.
     */
    public static String getDate(String date) {
        String dateTemp = "";
        try {
            long time = Long.valueOf(date);
            dateTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
            LogUtil.i(dateTemp + "" + dateTemp.substring(14, 16));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            // Same day: the same minute gives the just-now label, another minute in the same hour
            // gives a fixed label, and another hour gives a prefix plus HH:mm. The previous day of
            // the same month gives a prefix plus HH:mm. Other days or months of this year give
            // MM-dd HH:mm, cut from index 5. A different year keeps the full text.
            if (dateTemp.substring(0, 4).equals(str.substring(0, 4))) {
                if (dateTemp.substring(5, 7).equals(str.substring(5, 7))) {
                    if (dateTemp.substring(8, 10).equals(str.substring(8, 10))) {
                        if (Integer.valueOf(str.substring(11, 13)) - Integer.valueOf(dateTemp.substring(11, 13)) == 0) {
                            if (dateTemp.substring(14, 16).equals(str.substring(14, 16))) {
                                dateTemp = "刚刚";
                            } else if (Integer.valueOf(str.substring(14, 16)) - Integer.valueOf(dateTemp.substring(14, 16)) == 1) {
                                dateTemp = "";
                            } else {
                                dateTemp = "";
                            }
                        } else {
                            dateTemp = "" + dateTemp.substring(11);
                        }
                    } else {
                        if (Integer.valueOf(str.substring(8, 10)) - Integer.valueOf(dateTemp.substring(8, 10)) == 1) {
                            dateTemp = "" + dateTemp.substring(11);
                        } else {
                            dateTemp = dateTemp.substring(5);
                        }
                    }
                } else {
                    dateTemp = dateTemp.substring(5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as text that Long.valueOf cannot parse, returns the input
            // unchanged.
            dateTemp = date;
        }
        return dateTemp;
    }

    /**
     * Never returns null. A null or empty array gives an empty list; otherwise the elements are
     * copied in order.
     */
    public static ArrayList<String> arrToArrayList(String[] arr) {
        ArrayList<String> list = new ArrayList<String>();
        if (arr != null && arr.length != 0) {
            for (String temp : arr) {
                list.add(temp);
            }
        }
        return list;
    }

    /**
     * The size is first cut to whole KiB. Under 1024 KiB that count is returned, otherwise the
     * count in whole MiB, with no unit attached. Example: 3,145,728 bytes is 3072 KiB, giving "3",
     * while 500,000 bytes gives "488". A null or missing file gives an empty string.
     */
    public static String getFileSize(File file) {
        String filesizeStr = "";

        if (file != null && file.exists()) {
            int length_k = (int) (file.length() / 1024);
            if (length_k < 1024) {
                filesizeStr = length_k + "";
            } else {
                filesizeStr = length_k / 1024 + "";
            }
        }
        return filesizeStr;
    }

    /**
     * No placeholders and no memory cache; only RGB_565 decoding, EXIF orientation and disk
     * caching are set.
     */
    public static DisplayImageOptions getEbookOption() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheOnDisc(true)    //设置下载的图片是否缓存在SD卡中
                .build();

    }

    /**
     * Rounds to at most one decimal through text. "#.#" rounds half-even and drops a trailing
     * zero, so 3.14159f gives "3.1" and 2.0f gives "2", which parse back to 3.1f and 2.0f.
     */
    public static float saveFirstNumber(float result_value) {
        // with a point whatever the device's locale, as parseFloat reads it
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format(result_value));
    }

    /**
     * Opens the xUtils database named by the stored user's ID followed by custom.db, so each user
     * ID has its own file. Write-ahead logging is enabled on every open, and the upgrade listener
     * does nothing. A DbException yields null, so callers must check the result.
     */
    public static DbManager getDbManager() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(SpUtils.getUserInfo().getUserId()+"custom.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        DbManager dbManager = null;
        try {
            dbManager = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbManager;
    }

}
