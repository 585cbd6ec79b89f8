/*
 * Collects the phone number, verification code and password entered on a form and validates them,
 * returning the first problem found as a localized message.
 */
package cn.ixrevel.guanaijiajia.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.utils.Util;

public class RegisterParams {
    public String number;
    public String code;
    public String psw;
    public boolean isCheck;

    /**
     * The checks run in a fixed order and stop at the first failure, returning that string
     * resource, or null when every check passes. For example, a valid number with code "12345"
     * returns the codeLengthWrong text before the password is examined. TextUtils.isEmpty treats
     * null as empty, so each length test only runs on a non-null value.
     */
    public String check(Context context) {
        if (TextUtils.isEmpty(number)) {
            return context.getString(R.string.phoneNull);
        } else if (!Util.isMobileNO(number)) {
            return context.getString(R.string.phoneWrong);
        } else if (TextUtils.isEmpty(code)) {
            return context.getString(R.string.codeNull);
        } else if (code.length() != 6) {
            return context.getString(R.string.codeLengthWrong);
        } else if (TextUtils.isEmpty(psw)) {
            return context.getString(R.string.pswNull);
        } else if (psw.length() < 6) {
            return context.getString(R.string.pswLengthWrong);
        } else {
            return null;
        }
    }

    /**
     * Applies the same six checks in the same order as check, with the same messages and the same
     * null result on success.
     */
    public String check_forget(Context context) {
        if (TextUtils.isEmpty(number)) {
            return context.getString(R.string.phoneNull);
        } else if (!Util.isMobileNO(number)) {
            return context.getString(R.string.phoneWrong);
        } else if (TextUtils.isEmpty(code)) {
            return context.getString(R.string.codeNull);
        } else if (code.length() != 6) {
            return context.getString(R.string.codeLengthWrong);
        } else if (TextUtils.isEmpty(psw)) {
            return context.getString(R.string.pswNull);
        } else if (psw.length() < 6) {
            return context.getString(R.string.pswLengthWrong);
        } else {
            return null;
        }
    }


}
