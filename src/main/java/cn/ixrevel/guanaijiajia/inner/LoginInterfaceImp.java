/*
 * Validates credentials, sends the login request through Http.Login and, on a code 0 reply, stores
 * the user record and version info in SpUtils. It also writes a reduced user record to LibSpUtils,
 * registers the user id with analytics and sets the push alias. The optional listener hears about
 * each outcome. autoLogin reuses the same path with the saved phone and password and no listener.
 */
package cn.ixrevel.guanaijiajia.inner;

import android.text.TextUtils;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.app.MyApplication;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.libmentality.bean.LibUserInfo;
import cn.ixrevel.libmentality.util.LibSpUtils;

import com.example.jpushdemo.JpushAlias;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class LoginInterfaceImp implements LogicInterface {
    public void autoLogin() {
        // Runs only when a password has been saved, which a stored user record is expected to
        // accompany.
        if (!TextUtils.isEmpty(SpUtils.getPsw())) {
            UserBean userBean = SpUtils.getUserInfo();
            // The null listener means an automatic login gives no feedback and only refreshes the
            // stored data.
            doLongin(userBean.getPhone(), SpUtils.getPsw(), null);
        }
    }

    @Override
    public void doLongin(String userNameStr, String passwordStr, OnLoginFabClick onLoginFabClick) {
        if (TextUtils.isEmpty(userNameStr)) {
            if (onLoginFabClick != null) {
                onLoginFabClick.OnUserNameError();
            }
        } else if (TextUtils.isEmpty(passwordStr) || passwordStr.length() < 6) {
            if (onLoginFabClick != null) {
                onLoginFabClick.OnPasswordError();
            }
        } else {
            Http.Login(userNameStr, passwordStr, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        LogUtil.i("login result=" + result);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    // getBytes uses the default charset, which is UTF-8 on Android, so decoding as
                    // UTF-8 gives back the same text there.
                    byte[] bytes = result.getBytes();
                    try {
                        String utf8Text = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(utf8Text);
                        int code = object.getInt("code");
                        if (code == 0) {
                            JSONObject obj = object.getJSONObject("data");
                            UserBean userbean = GsonTools.changeGsonToBean(obj.toString(), UserBean.class);
                            SpUtils.saveUserInfo(obj.toString());
                            // The mood date is saved only when the user's mood value is 1 or more.
                            if (userbean.getUserMood() >= 1) {
                                SpUtils.saveMoodDate();
                            }
                            // A reply without a version object throws here after the user info is
                            // already saved, and the listener gets the failure result from the
                            // catch.
                            JSONObject version = object.getJSONObject("version");
                            SpUtils.saveVersions(version.toString());
                            LogUtil.i("版本信息是===" + version.toString());
                            // Only the user id, as text, and the system flag go into the shared
                            // library's user record.
                            String data = new LibUserInfo().setUserId(userbean.getUserId() + "").setSystemflag(userbean.getSystem_flag()).toGson();
                            LibSpUtils.saveUserInfo(data);
                            //统计Id
                            MobclickAgent.onProfileSignIn(userbean.getUserId() + "");
                            //极光推送关联用户
                            JpushAlias.setAlias(MyApplication.getContext(), userNameStr);

                            if (onLoginFabClick != null) {
                                onLoginFabClick.OnLoginSuccess(true, 0, "");
                            }
                        } else {
                            if (onLoginFabClick != null) {
                                // errorType 1 marks a login the server refused and carries its
                                // msg, while 0 with empty text marks transport or parse failures.
                                onLoginFabClick.OnLoginSuccess(false, 1, object.getString("msg"));
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unreadable reply fails the login as an error does.
                        if (onLoginFabClick != null) {
                            onLoginFabClick.OnLoginSuccess(false, 0, "");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    // Shows the raw exception message in a long toast through the xUtils
                    // application context.
                    Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    if (onLoginFabClick != null) {
                        onLoginFabClick.OnLoginSuccess(false, 0, "");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // A cancelled request only shows a toast; the listener is not called.
                    Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
