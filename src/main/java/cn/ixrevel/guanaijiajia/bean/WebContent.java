/*
 * Holds one content item as public fields. The four strings start empty rather than null, and
 * every int starts at zero.
 */
package cn.ixrevel.guanaijiajia.bean;

public class WebContent {
    public String createDate = "";
    public String deptName = "";
    public String exerciseContent = "";
    public String exerciseSummary = "";
    public int exerciseType;
    public int id;
    public int exerciseStatus;
    public int like_count;
    public int unlike_count;
    public int isLike;
    public int isUnLike;
}
