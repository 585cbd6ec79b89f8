package cn.ixrevel.libmentality.util;

import android.text.TextUtils;
import android.widget.EditText;

public class StringHelper {

    /**
     * The trimmed text of the field.
     */
    public static String getEditTextContent(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * True when the field holds only blanks or nothing.
     */
    public static boolean isEditTextEmpty(EditText editText) {
        return isEmpty(getEditTextContent(editText));
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
