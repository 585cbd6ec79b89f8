package cn.ixrevel.guanaijiajia.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits of the UTF-8 bytes.
 */
public class Md5EncryptionHelper {

    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password as the server keeps it.
     */
    public static String getPwdMD5(String password) {
        return getMD5(password);
    }

    /**
     * Secret of the current user's requests: MD5 of the user id.
     */
    public static String md5UserID() {
        return getMD5("" + SpUtils.getUserInfo().getUserId());
    }
}
