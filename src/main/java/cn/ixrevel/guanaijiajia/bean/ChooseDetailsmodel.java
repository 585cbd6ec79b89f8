/*
 * Serializable holder for one examination item: its id and name, the list of answer options, the
 * options currently checked, and a cap on how many options may be chosen.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseDetailsmodel implements Serializable {
    public int examinationId;
    public String examinationName;
    public ArrayList<ChooseAnserModel> options;
    /**
     * Defaults to 100 until setCanSelectCount changes it; nothing in this class compares it with
     * the size of checked, so the cap has to be enforced by callers.
     */
    public int canSelectCount = 100; //可选得答案总数
    /**
     * Starts as an empty list so selections can be added without a null check, while options stays
     * null until it is set.
     */
    public ArrayList<ChooseAnserModel> checked = new ArrayList<ChooseAnserModel>();

    public String getExaminationName() {
        return examinationName;
    }

    public void setExaminationName(String examinationName) {
        this.examinationName = examinationName;
    }

    public int getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(int examinationId) {
        this.examinationId = examinationId;
    }

    public int getCanSelectCount() {
        return canSelectCount;
    }

    public void setCanSelectCount(int canSelectCount) {
        this.canSelectCount = canSelectCount;
    }

    public ArrayList<ChooseAnserModel> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ChooseAnserModel> options) {
        this.options = options;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object's
     * selection directly.
     */
    public ArrayList<ChooseAnserModel> getChecked() {
        return checked;
    }

    public void setChecked(ArrayList<ChooseAnserModel> checked) {
        this.checked = checked;
    }
}
