/*
 * Declares no fields or methods, so an instance holds no data at all.
 */
package cn.ixrevel.guanaijiajia.bean;

public class CommentConfig {
}
