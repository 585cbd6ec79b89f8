/*
 * Orders contacts by the first letter of their initial, compared without regard to case. Contacts
 * with a missing or blank initial come before all others.
 */
package cn.ixrevel.guanaijiajia.inner;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.Comparator;

@SuppressLint("DefaultLocale")
public class PinyinComparator implements Comparator<ECContacts> {

	//在联系人界面 需要比较的是 代表字符的 getInitial 的值，进行比较
	
    @Override
    @SuppressLint("DefaultLocale")
    public int compare(ECContacts o1, ECContacts o2) {
        String py1 = o1.getInitial();
        String py2 = o2.getInitial();
        // 判断是否为空""
        int flags = 0;
        // Both initials hold more than whitespace, so their first characters can be compared.
        if (!isEmpty(py1) && !isEmpty(py2)) {
            // 比较两个首字母
            String letter1="", letter2="";
            try {
               // Takes the first character after upper-casing, so "bob" and "Bill" both compare as
               // "B" and give 0.
               letter1 = o1.getInitial().toUpperCase().substring(0, 1);
               letter2 = o2.getInitial().toUpperCase().substring(0, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

            // For example, initials "c" and "A" become "C" and "A", which gives a positive result
            // and puts the first contact after the second.
            flags = letter1.compareTo(letter2);
        } else if (!isEmpty(py1) && isEmpty(py2)) {
            // 只有第二个为空
            flags = 1;
        } else if (isEmpty(py1) && !isEmpty(py2)) {
            // 只有第一个为空，排在前面
            flags = -1;
        } else if (isEmpty(py1) && isEmpty(py2)) {
            // Two blank initials count as equal.
            return 0;
        }
        return flags;
    }

    private boolean isEmpty(String str) {
        // Treats null, "" and whitespace-only strings such as "  " as empty.
        return TextUtils.isEmpty(str) ? true : "".equals(str.trim());
    }
}
