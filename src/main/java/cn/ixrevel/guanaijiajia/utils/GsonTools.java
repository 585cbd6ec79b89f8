package cn.ixrevel.guanaijiajia.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

/**
 * Gson helpers for the "data" part of the server's replies.
 */
public class GsonTools {
    private static final Gson gson = new Gson();

    /**
     * Parses a JSON array into a list of cls; null when json is empty, "null" or not such an
     * array.
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            LogUtil.e("fromJsonArray: " + e);
            return null;
        }
    }

    /**
     * Parses one object; a malformed json throws Gson's JsonSyntaxException.
     */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * As changeGsonToBean, but null when json can't be parsed.
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.e("getObject: " + e);
            return null;
        }
    }
}
