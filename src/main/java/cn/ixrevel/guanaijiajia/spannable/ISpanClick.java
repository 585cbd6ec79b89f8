/*
 * Callback contract that receives the position of a clicked span.
 */
package cn.ixrevel.guanaijiajia.spannable;

public interface ISpanClick {
    void onClick(int position);
}
