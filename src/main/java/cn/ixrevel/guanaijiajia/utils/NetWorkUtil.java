/*
 * Answers connectivity questions from ConnectivityManager's active network: whether a usable
 * network exists, and whether that network is Wi-Fi.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ixrevel.guanaijiajia.app.MyApplication;

/**
 * 获取网络链接
 */
public class NetWorkUtil {

	// 得到链接
	public static boolean netWorkConnection(Context context) {
		// Falls back to the application context. If that is also null, the method reports
		// connected, because isconnection starts as true.
		if (context == null) {
			context = MyApplication.app;
		}
		boolean isconnection = true;
		if (context != null) {
			ConnectivityManager connectivitymanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			// No active network, or one reported as unavailable, counts as offline.
			if (networkinfo == null || (networkinfo != null && !networkinfo.isAvailable())) {
				isconnection = false;
			} else {
				isconnection = true;
			}
		}
		return isconnection;
	}

    /**
     * 判断当前有没有连上WIFI网络.
     *
     * @param context The context
     * @return true if the WIFI
     */
    public static boolean isWifi(Context context) {
        // Unlike netWorkConnection, this method has no fallback for a null context.
        boolean isWIFI = false;
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWIFI = true;
            }
        }

        return isWIFI;
    }

}
