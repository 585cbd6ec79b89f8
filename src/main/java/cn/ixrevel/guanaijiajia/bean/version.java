package cn.ixrevel.guanaijiajia.bean;

/**
 * The version info under its older name; it holds what MyVersionInfo holds.
 */
public class version extends MyVersionInfo {
}
