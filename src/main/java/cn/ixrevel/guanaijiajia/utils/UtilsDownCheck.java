/*
 * Checks whether the system download provider package is enabled. If it is not, an OK/Cancel
 * dialog is shown, and its OK button opens that package's settings page so the user can enable it
 * again.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sage.imagechooser.FragmentDiaOkCancel;

public class UtilsDownCheck {
	/**下载管理器包名**/
	public static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
	
	/**
	 * 确保下载管理器可用，否则提示用户启用，注意该提示会弹出一个DialogFragment 
	 * @param context
	 * @param fragmentManager
	 */
	public static void makeSureDownManager(final Context context,FragmentManager fragmentManager) {
		boolean enable = resolveEnable(context);
		// Nothing is shown when the provider is enabled. The dialog is added to the given fragment
		// manager under the tag "downFragment".
		if (!enable) {
			FragmentDiaOkCancel.create("", "下载管理器不可用，是否去打开？", "", "").setListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					enableDownloadManager(context);
				}
			}).show(fragmentManager, "downFragment");
		}
	}
	
	 /**
	  * 根据手机SDK版本解析下载管理器是否可用
	  * @param context
	  * @return 返回下载管理器是否可用
	  */
	 public static boolean resolveEnable(Context context){
		 boolean result = true;
		 int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
		 // From API 19 on, DISABLED_UNTIL_USED also counts as unavailable. The default and enabled
		 // states count as available on every version.
		 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED 
				    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
		            || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				result = false;
			}
		} else {
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
				result = false;
			}
		}
		return result;
	}
	
	/**打开下载管理器设置*/
	public static void enableDownloadManager(Context context) {
		try {
			// Tries the provider's app details screen first. If no activity handles it, the
			// general application list is opened instead.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			context.startActivity(intent);
		}
	}
}
