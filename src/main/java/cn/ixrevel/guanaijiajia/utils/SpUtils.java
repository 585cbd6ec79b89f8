/*
 * Persists app settings and per-user settings in the userInfoCare SharedPreferences file. User and
 * version info are stored as JSON passed through Utils.getEncrypt on save and through the same
 * call on load, then parsed with Gson. Many keys combine the current user's id or phone with a
 * fixed name, which keeps each account's values apart. The static context must be set before any
 * call, since every method goes through getSp. Font settings also write the scale and column count
 * into the EckUtils and CommonPath globals.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.app.CommonPath;
import cn.ixrevel.guanaijiajia.bean.MyVersionInfo;
import cn.ixrevel.guanaijiajia.bean.UserBean;

import com.google.gson.Gson;
import com.yuntongxun.ecdemo.my.EckUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpUtils {
	/**
	 * Must be assigned before first use, because getSp dereferences it on every call.
	 */
	public static Context context;
	public static String spName = "userInfoCare";
	public static String key_userInfo = "key_userInfo";
	public static String key_versions = "key_versions";

	public static String key_psw = "";
	public static String key_version = "key_version";
	public static String key_Collect = "key_collectlist";

	public static String key_step_data_type = "step_data_type";
	public static final String KEY_LAST_RANK = "last_rank";
	public static final String KEY_LAST_RANK_DATE = "rank_date";
	/**
	 * commit writes synchronously, so the calling thread waits until the write finishes.
	 */
	public static void saveUserInfo(String data){
		getSp().edit().putString(key_userInfo, Utils.getEncrypt(data)).commit();
	}
	
	/**
	 * Returns an empty UserBean when nothing is saved, so callers get an object rather than null.
	 * Many per-user keys below are built from its id.
	 */
	public static UserBean getUserInfo(){
		String userInfo = getSp().getString(key_userInfo, "");
		if(TextUtils.isEmpty(userInfo))
		return new UserBean();
		return new Gson().fromJson(Utils.getEncrypt(userInfo), UserBean.class);
	}
	
	public static void saveVersions(String data){
		getSp().edit().putString(key_versions, Utils.getEncrypt(data)).commit();
	}
	
	public static MyVersionInfo getVersions(){
		String versions = getSp().getString(key_versions, "");
		if(TextUtils.isEmpty(versions))
		return new MyVersionInfo();
		return new Gson().fromJson(Utils.getEncrypt(versions), MyVersionInfo.class);
	}
		
	public static void savePsw(String data){
		getSp().edit().putString(key_psw, Utils.getEncrypt(data)).commit();
	}
	public static String getPsw(){
		return Utils.getEncrypt(getSp().getString(key_psw, ""));
	}
	
	public static void saveVersion(String version){
		getSp().edit().putString(key_version, version).commit();
	}
	
	public static String getVersion(){
		return getSp().getString(key_version, "");
	}
	
	public static SharedPreferences getSp(){
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public static final String KEY_UUID = "device_uuid";
	/**
	 * Kept apart from the device_id preference that MHttpRequest uses; it is generated once and
	 * then stored under KEY_UUID.
	 */
	public static String getUUID() {
		SharedPreferences sharedPreferences = getSp();
		String uuid = sharedPreferences.getString(KEY_UUID, "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = new DeviceUUIDFactory(context).getDeviceUuid().toString();
			getSp().edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}
	public static void setLastRankDate() {
		getSp().edit().putString(getUserInfo().getUserId()+KEY_LAST_RANK_DATE, new SimpleDateFormat("").format(new Date())).commit();
	}

	/**
	 * The key is the user id followed by the suffix; for example, id 12 reads "12rank_date".
	 */
	public static String getLastRankDate() {
		return getSp().getString(getUserInfo().getUserId()+KEY_LAST_RANK_DATE, "");
	}

	public static void setLastRank(String rank) {
		getSp().edit().putString(getUserInfo().getUserId()+KEY_LAST_RANK, rank).commit();
	}

	public static String getLastRank() {
		return getSp().getString(getUserInfo().getUserId()+KEY_LAST_RANK, "");
	}
	public static void saveMoodDate(){
		UserBean userInfo = getUserInfo();
		// The key is the user's phone value itself, and the value is today's date as yyyy-MM-dd,
		// which MoodChoose compares against.
		getSp().edit().putString(userInfo.getPhone(), new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
	}
	
	public static String getMoodDate(){
		UserBean userInfo = getUserInfo();
		return getSp().getString(userInfo.getPhone(), "");
	}
	/**
	 * True only when a mood date saved for this phone equals today's formatted date; a missing or
	 * earlier date gives false.
	 */
	public static boolean MoodChoose(){
		String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return TextUtils.equals(data, getMoodDate());
	}
	
	public static final String KEY_FONT_TYPE = "font_type";
	//保存字体的类型，这里保存，为了用不同的账号登录显示不同的字体，方面切换用户也用这种字体
	public static void saveFontType(int type){
		UserBean userInfo = getUserInfo();
		// The key is font_type followed by the user id, so each account keeps its own font; the
		// choice is applied at once through initFont.
		getSp().edit().putInt(KEY_FONT_TYPE+userInfo.getUserId(),type).commit();
		initFont(type);
	}
	
	public static int getFontType(){
		UserBean userInfo = getUserInfo();
		return getSp().getInt(KEY_FONT_TYPE+userInfo.getUserId(), 0);
	}
	
	public static void initFont(int type){
		EckUtils.font_scale_type = type;
		// Only types 0 and 1 change CommonPath: type 1 gives 1.2x text and 3 discover columns
		// instead of 4. Any other value still sets EckUtils.font_scale_type but leaves CommonPath
		// unchanged.
		switch (type) {
		
		case 0:
			CommonPath.font_scale = 1f;
			CommonPath.discoverColumn = 4;
			break;
		case 1:
			CommonPath.font_scale = 1.2f;
			CommonPath.discoverColumn = 3;
			break;
		}
	}
	//初始化应用使用的字体
	public static void initSystem(){
		// Reapplies the current user's saved font; the default of 0 gives scale 1 and 4 columns.
		initFont(getFontType());
	}
	
	//保存判断要用哪种数据计算的标识
	public static void saveStepDataType(int type){
		UserBean userInfo = getUserInfo();
		getSp().edit().putInt(key_step_data_type+userInfo.getUserId(),type ).commit();
	}
	
	public static int getStepDataType(){
		UserBean userInfo = getUserInfo();
		// Defaults to 0 when this user has never saved a type.
		return getSp().getInt(key_step_data_type+userInfo.getUserId(), 0);
	}

    /**
     * Generic per-user string storage: the user id is appended to the given key, and getUserString
     * returns "" when no value is set.
     */
    public static void saveUserString(String key,String value){
        UserBean userInfo = getUserInfo();
        getSp().edit().putString(key + userInfo.getUserId(), value).commit();
    }
	public static String getUserString(String key){
		UserBean userInfo = getUserInfo();
		return getSp().getString(key + userInfo.getUserId(), "");
	}
	public static final String key_recommend_catalog = "key_recommend_catalog";
	public static final String key_recommend_items = "key_recommend_items";
	public static final String key_recommend_9pic = "key_recommend_9pic";
}
