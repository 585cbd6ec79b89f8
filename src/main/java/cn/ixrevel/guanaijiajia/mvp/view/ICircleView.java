/*
 * Callbacks a view implements so that list entries, identified by position or id, can gain or lose
 * favorites and comments or be deleted, and so the comment editor's visibility can be switched.
 */
package cn.ixrevel.guanaijiajia.mvp.view;

import cn.ixrevel.guanaijiajia.bean.CommentConfig;
import cn.ixrevel.guanaijiajia.bean.CommentItem;
import cn.ixrevel.guanaijiajia.bean.FavortItem;

public interface ICircleView {
    void update2AddFavorite(int circlePosition, FavortItem addItem);

    void update2DeleteFavort(int circlePosition, String favortId);

    void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

    void update2AddComment(int circlePosition, CommentItem addItem);

    void update2DeleteComment(int circlePosition, String commentId);

    void update2DeleteCircle(String circleId);
}
