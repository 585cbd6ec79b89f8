/*
 * Static helpers plus constant strings. updateUserInfo sends a PersonInfo to the SDK. When the
 * result code is 200, it copies the nickname, sex, birth date, version and signature into the
 * cached ClientUser, stores it back in CCPAppManager and saves its toString form to preferences.
 * The image helpers chain together: getHeaderOption and getPicOption delegate to
 * getPicOptionCorner, which starts from getDefaultBuilder and adds rounded corners only for a
 * positive radius.
 */
package com.yuntongxun.ecdemo.my;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yuntongxun.ecdemo.R;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;

import java.io.InvalidClassException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class EckUtils {
    /****************错误提示********************/
    public final static String toastTxt = "对方不是你的好友,无法操作!";
    /****************好友相关********************/
    public final static String you_have_new_apply = "you_have_new_apply|frendId*_@_*|frendId*#@#*|you_have_new_apply";
    public final static String you_had_be_accept  ="AgreeAddFriend|frendId*_@_*|frendId*#@#*|"+"AgreeAddFriend";
    public final static String you_had_be_delete  ="delFriend|frendId*_@_*|frendId*#@#*|"+"delFriend";
    public final static String split  ="#@#";
    /****************显示大小********************/
    public static int   font_scale_type   = 0;
    public static float font_scale_factor = 1.2F;

    /**
     * 设置个人信息，成功后更新本地用户信息
     * @param personInfo
     */
    public static void updateUserInfo(final PersonInfo personInfo) {
        ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {

            @Override
            public void onSetPersonInfoComplete(ECError error, int version) {
                // The version from the callback is recorded on the chatting helper before the
                // error code is checked, so it is stored whatever the result.
                IMChattingHelper.getInstance().mServicePersonVersion = version;
                int errorCode = error.errorCode;
                try {
                    // Any code other than 200 leaves the local user untouched and logs nothing.
                    if (200 == errorCode) {

                        ClientUser clientUser = CCPAppManager.getClientUser();
                        // When no user is cached, nothing is updated, and the log line below
                        // reports false.
                        if(clientUser !=null) {
                            clientUser.setUserName(personInfo.getNickName());
                            // The enum ordinal is shifted by one before storing, so ordinal 0 is
                            // saved as 1 and ordinal 1 as 2.
                            clientUser.setSex(personInfo.getSex().ordinal() + 1);
                            try {
                                // Birth text in yyyy-MM-dd form is parsed to epoch milliseconds at
                                // local midnight. If parsing fails, the trace is printed, birth
                                // keeps its old value, and the remaining fields are still set and
                                // saved.
                                clientUser.setBirth(new SimpleDateFormat("yyyy-MM-dd").parse(personInfo.getBirth()).getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            clientUser.setpVersion(version);
                            clientUser.setSignature(personInfo.getSign());
                            CCPAppManager.setClientUser(clientUser);
                            // The user is persisted as its toString text under the
                            // SETTINGS_REGIST_AUTO key.
                            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, clientUser.toString(), true);
                        }
                        LogUtil.i("updateUserInfo========" + (clientUser!=null));
                    }
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static DisplayImageOptions getHeaderOption(){
        return getPicOption(R.drawable.default_head);
    }
    public static DisplayImageOptions getHeaderOption(int corner){
        return getPicOptionCorner(R.drawable.default_head,corner);
    }

    public static DisplayImageOptions getPicOption(int default_drawable){
        // Passing -1 means the rounded displayer is never added, because only a positive radius
        // enables it.
        return getPicOptionCorner(default_drawable,-1);
    }
    public static DisplayImageOptions getPicOptionCorner(int default_drawable,int corner){
        DisplayImageOptions.Builder builder = getDefaultBuilder(default_drawable);
        // For example, a corner of 10 yields RoundedBitmapDisplayer(10), while 0 or a negative
        // value keeps the default displayer.
        if(corner > 0)builder.displayer(new RoundedBitmapDisplayer(corner));
        return builder.build();
    }

    /**
     * The default drawable is shown for an empty URI and when loading fails. RGB_565 uses 2 bytes
     * per pixel, and images are cached in memory and on disk. EXIF orientation is honoured, and
     * images are decoded downsampled by an integer factor. The builder is returned unbuilt so
     * callers can add further settings.
     */
    public static DisplayImageOptions.Builder  getDefaultBuilder(int default_drawable){

        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(default_drawable)
                .showImageOnFail(default_drawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
    }

}
