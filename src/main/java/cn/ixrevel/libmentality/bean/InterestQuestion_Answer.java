package cn.ixrevel.libmentality.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One option of an interest-test question. Equal by label and mark, so chosen options are found
 * again among the options after the question has been through a Bundle.
 */
public class InterestQuestion_Answer implements Serializable {
    private String label;
    private String mark;
    private int point;

    public String getLabel() {
        return label;
    }

    public String getMark() {
        return mark;
    }

    public int getPoint() {
        return point;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InterestQuestion_Answer)) {
            return false;
        }
        InterestQuestion_Answer other = (InterestQuestion_Answer) o;
        return TextUtils.equals(label, other.label) && TextUtils.equals(mark, other.mark);
    }

    @Override
    public int hashCode() {
        return label == null ? 0 : label.hashCode();
    }
}
