/*
 * Stores user data in one private SharedPreferences file named by spName, through the Context held
 * in OverrideManager.app. User info is kept as a JSON string and parsed back with Gson. The device
 * UUID is read, and when it is absent it is generated once and written back, so later calls return
 * the same value.
 */
package cn.ixrevel.libmentality.util;

import android.content.Context;
import android.text.TextUtils;

import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.bean.LibUserInfo;

import com.google.gson.Gson;

public class LibSpUtils {
    public static String spName = "LibUserInfo";
    public static String key_userInfo = "key_userInfo";
    public static String key_uuid = "device_uuid";

    public static void saveUserInfo(String data) {
        if (OverrideManager.app != null)
            OverrideManager.app.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key_userInfo, data).commit();
    }

    /**
     * Any exception while reading leaves data null, so a read failure, a missing entry or an empty
     * entry all return a fresh LibUserInfo instead of null.
     */
    public static LibUserInfo getUserInfo() {
        String data = null;
        try {
            data = OverrideManager.app.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key_userInfo, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(data))
            return new LibUserInfo();
        return new Gson().fromJson(data, LibUserInfo.class);
    }

    public static void saveUUID(String UUID) {
        saveString(key_uuid, UUID);
    }

    public static String getUUID() {
        String uuid = getString(key_uuid);
        if (TextUtils.isEmpty(uuid)) {
            uuid = new DeviceUUIDFactory(OverrideManager.app).getDeviceUuid().toString();
            saveUUID(uuid);
        }
        return uuid;
    }

    /**
     * commit writes synchronously, and the write is silently skipped when OverrideManager.app is
     * null.
     */
    public static void saveString(String key, String value) {
        if (OverrideManager.app != null)
            OverrideManager.app.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return OverrideManager.app != null ? OverrideManager.app.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "") : "";
    }
}
