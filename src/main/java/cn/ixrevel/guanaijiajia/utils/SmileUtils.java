package cn.ixrevel.guanaijiajia.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Text with the emoji that EmojiUtils puts in it. Those are Unicode emoji, which draw as they are,
 * so the text needs no image spans.
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
