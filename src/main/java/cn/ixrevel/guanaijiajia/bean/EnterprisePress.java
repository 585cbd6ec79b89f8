package cn.ixrevel.guanaijiajia.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The latest enterprise news of one kind, one stored row per msgType (1 or 2).
 */
@Table(name = "EnterprisePress")
public class EnterprisePress {
    @Column(name = "msgType", isId = true, autoGen = false)
    public int msgType;

    @Column(name = "id")
    public int id;

    @Column(name = "lastMsgID")
    public int lastMsgID;

    @Column(name = "logo")
    public String logo;

    @Column(name = "name")
    public String name;

    @Column(name = "exercise_title")
    public String exercise_title;

    @Column(name = "createTime")
    public String createTime;
}
