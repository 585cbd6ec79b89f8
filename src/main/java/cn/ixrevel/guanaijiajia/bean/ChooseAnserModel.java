package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

/**
 * One answer of a questionnaire question. Equal by id, so chosen answers are found again among the
 * options after the question has been through a Bundle.
 */
public class ChooseAnserModel implements Serializable {
    private int id;
    private String item_prefix;
    private String item_desc;

    public int getId() {
        return id;
    }

    public String getItem_prefix() {
        return item_prefix;
    }

    public String getItem_desc() {
        return item_desc;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChooseAnserModel && ((ChooseAnserModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
