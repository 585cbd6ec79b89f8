/*
 * Public-field record of one club: name, description, phone, type, star level, display index,
 * status, and creation and change stamps kept as strings.
 */
package cn.ixrevel.guanaijiajia.bean;

public class StarClub {

    public String create_date;
    public String creater_userid;
    public String id;
    public String modifie_date;
    public String modifier_userid;
    public int record_status;
    public String union_desc;
    public int union_displayindex;
    public String union_name;
    public String union_phone;
    public int union_starlevel;
    public String union_type;
}
