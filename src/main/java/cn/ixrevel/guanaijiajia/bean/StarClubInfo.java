/*
 * Fuller club record that adds a member count, an isEmps flag and three numbered slots, each
 * holding a user id, name, photo and position.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.io.Serializable;

public class StarClubInfo implements Serializable {
    /**
     * Declaring the UID fixes it, so adding a field does not by itself make older serialized
     * copies unreadable.
     */
    private static final long serialVersionUID = 123450L;

    public String create_date;
    public String creater_userid;
    public String id;
    public int isEmps;
    public String modifie_date;
    public String modifier_userid;
    /**
     * Unlike StarClub, record_status and union_displayindex are strings here, so a value copied
     * between the two must be converted.
     */
    public String record_status;
    public String union_desc;
    public String union_displayindex;
    public String union_name;
    public String union_phone;
    public int union_starlevel;
    public String union_type;
    public int userCounts;
    public String userId1;
    public String userId2;
    public String userId3;
    public String user_name1;
    public String user_name2;
    public String user_name3;
    public String user_photo1;
    public String user_photo2;
    public String user_photo3;
    public String user_position1;
    public String user_position2;
    public String user_position3;
}
