/*
 * Serializable record of one club activity notice: title, summary, content, status, type, weight,
 * department, club id, and a creation date kept as text.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class StarNotice implements Serializable {
    private static final long serialVersionUID = 1230L;

    public String createDate;
    public String deptName;
    public String exerciseContent;
    public String exerciseStatus;
    public String exerciseSummary;
    public String exerciseTitle;
    public int exerciseType;
    public int exerciseWeight;
    public int id;
    public String unionId;
}
