/*
 * Carries an action id with its route year, step number, title and description, all as public
 * fields.
 */
package cn.ixrevel.guanaijiajia.bean;

public class BaseRunLines {

    public int action_id;
    public int action_route_year;
    public int action_route_step;
    public String action_route_title;
    public String action_route_desc;
}
