/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) preferences, in SharedPreferences. */
package com.yuntongxun.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.io.InvalidClassException;

public class ECPreferences {

    public static SharedPreferences getSharedPreferences() {
        return CCPAppManager.getContext().getSharedPreferences("com.yuntongxun.ecdemo_preferences", Context.MODE_PRIVATE);
    }

    /** Saves a String, Boolean, Integer, Long or Float; commit writes at once, else in the background. */
    public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit) throws InvalidClassException {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value instanceof String) {
            editor.putString(setting.getId(), (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(setting.getId(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(setting.getId(), (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(setting.getId(), (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(setting.getId(), (Float) value);
        } else {
            throw new InvalidClassException("unsupported preference value: " + value);
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
