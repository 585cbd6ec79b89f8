/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) preference keys with their defaults. */
package com.yuntongxun.ecdemo.common.utils;

public enum ECPreferenceSettings {
    /** The IM user to log in with automatically (ClientUser.toString). */
    SETTINGS_REGIST_AUTO("com.yuntongxun.ecdemo_account", "");

    private final String id;
    private final Object defaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
