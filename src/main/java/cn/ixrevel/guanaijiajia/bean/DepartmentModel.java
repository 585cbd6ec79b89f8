/*
 * Node of a department tree with its id, name and nested child departments. It is Serializable,
 * and its name doubles as its display text through toString().
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentModel implements Serializable {
    private int id;
    private String dept_name;
    private ArrayList<DepartmentModel> child = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getDept_name() {
        return dept_name;
    }

    /**
     * Replaces a null list, for example after setChild(null), with an empty one and keeps it, so
     * callers can iterate or add without a null check.
     */
    public ArrayList<DepartmentModel> getChild() {
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setChild(ArrayList<DepartmentModel> child) {
        this.child = child;
    }

    /**
     * The department picker shows each entry by toString().
     */
    @Override
    public String toString() {
        return dept_name;
    }
}
