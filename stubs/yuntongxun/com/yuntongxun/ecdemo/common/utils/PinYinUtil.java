/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) pinyin helper, on pinyin4j. */
package com.yuntongxun.ecdemo.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYinUtil {

    /** The first pinyin letter of each Chinese character, other characters as they are; upper case. */
    public static String getFirstSpell(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        }
        return sb.toString().toUpperCase();
    }
}
