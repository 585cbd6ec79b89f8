/*
 * Declares no fields or methods; an instance carries no state of its own.
 */
package cn.ixrevel.guanaijiajia.bean;

public class CommentItem {
}
