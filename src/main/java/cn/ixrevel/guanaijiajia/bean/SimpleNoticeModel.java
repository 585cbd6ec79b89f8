package cn.ixrevel.guanaijiajia.bean;

/**
 * A notice-list row: the same JSON as StarNotice, read through getters.
 */
public class SimpleNoticeModel extends StarNotice {

    public int getId() {
        return id;
    }

    public String getExerciseTitle() {
        return exerciseTitle;
    }

    public String getCreateDate() {
        return createDate;
    }
}
