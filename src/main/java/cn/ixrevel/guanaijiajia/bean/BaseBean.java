/*
 * Holds a numeric result code and a message text, both public and writable.
 */
package cn.ixrevel.guanaijiajia.bean;

public class BaseBean {
    public int code;
    public String msg;
}
