/*
 * Shared helpers for the library: requests carrying the user's base fields, Gson list parsing,
 * image-loader display options, phone-number checks, app version, SIM state and dialing.
 */
package cn.ixrevel.libmentality.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.LibUserInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * The library's own helpers; it reads the user from LibSpUtils, never from the app.
 */
public class LibUtils {

    /**
     * Request with the base parameters of every library call: actionId (a time stamp), userId
     * and systemflag.
     */
    public static RequestParams getParams(String url) {
        RequestParams params = new RequestParams(url);
        LibUserInfo userInfo = LibSpUtils.getUserInfo();
        // actionId is the current time in milliseconds, so requests made in the same millisecond
        // share it.
        params.addBodyParameter("actionId", "" + Calendar.getInstance().getTimeInMillis());
        params.addBodyParameter("userId", "" + userInfo.userID);
        params.addBodyParameter("systemflag", "" + userInfo.systemflag);
        return params;
    }

    /**
     * Parses a JSON array into a list of cls; null when json is empty or not such an array.
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T> cls) throws UnsupportedEncodingException {
        try {
            // TypeToken.getParameterized builds the runtime type ArrayList<cls>, which Gson needs;
            // a raw ArrayList.class would yield maps instead of cls objects.
            return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (RuntimeException e) {
            // Gson's JsonSyntaxException is a RuntimeException, so malformed JSON is logged and
            // becomes null rather than propagating.
            LogUtil.e("fromJsonArray: " + e);
            return null;
        }
    }

    public static DisplayImageOptions getHeaderOption() {
        return getOption(R.mipmap.default_head);
    }

    public static DisplayImageOptions getPicOption() {
        return getOption(R.mipmap.default_error_icon);
    }

    private static DisplayImageOptions getOption(int defaultDrawable) {
        // One drawable serves both empty Uris and failed loads; RGB_565 uses two bytes per pixel
        // instead of four, and EXIF orientation is applied.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isValidCellPhone(String phone) {
        // E.g. 13912345678 matches; 12912345678 fails on its second digit, and a ten-digit number
        // fails the length, since matches() needs the whole string to fit.
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    public static String getVerName() {
        String verName = "0.1";
        try {
            verName = OverrideManager.app.getPackageManager().getPackageInfo(OverrideManager.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states give false, as does a
        // missing telephony service.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phoneNumber) {
        try {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
