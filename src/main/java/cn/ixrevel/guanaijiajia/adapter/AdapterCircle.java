/*
 * Binds circle feed posts to item_circle rows in a RecyclerView. Each row shows the author, date,
 * text with emoticons, comment and like counts, a horizontal strip of liker avatars, and either an
 * image grid or a video cover depending on media type. Image taps open a full-screen
 * ViewPagerFragment in the hosting FragmentActivity, and video taps hand the URL to any app that
 * can play video. Delete, comment, share and like taps are forwarded with the post and position to
 * the CircleActionListener set by the caller. The caller can patch a row afterwards through
 * updatePraise or updateComment.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.CircleData;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.localEntity.BranchUserinfo;
import cn.ixrevel.guanaijiajia.ui.friendcircle.IndexNumberInfoActivity;
import cn.ixrevel.guanaijiajia.utils.SmileUtils;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class AdapterCircle extends MySimpleRvAdapter<CircleData> {
    /**
     * When false, tapping an author's avatar does nothing. When true, it opens that author's
     * profile screen.
     */
    public boolean head_click = false;
    /**
     * When false, the whole action bar and the delete button are hidden.
     */
    private boolean show_action = true;
    /**
     * Id of the logged-in user, read once at construction and compared with each post's author to
     * decide whether to show the delete button.
     */
    private int userId;
    private UserBean userInfo;

    public AdapterCircle(boolean head_click) {
        this.head_click = head_click;
        this.userInfo = SpUtils.getUserInfo();
        userId = userInfo.getUserId();
    }

    public AdapterCircle(boolean head_click, boolean show_action, ArrayList<CircleData> data) {
        this.head_click = head_click;
        this.show_action = show_action;
        // Sets the base adapter's list directly, so the caller's list is used in place.
        super.lists = data;
        this.userInfo = SpUtils.getUserInfo();
        userId = userInfo.getUserId();
    }

    public void setHead_click(boolean head_click) {
        this.head_click = head_click;
    }

    /**
     * Records a like by the current user locally. The user's photo is appended to the
     * comma-separated liker photos ("a,b" becomes "a,b,c"; with no likes it becomes just "c"), the
     * count rises by one and the post is marked liked.
     */
    public void updatePraise(int position) {
        String photo = userInfo.getPhoto();
        CircleData data = lists.get(position);
        if (data.getLikeCount() == 0)
            data.setPhoto(photo);
        else
            data.setPhoto(data.getPhoto() + "," + photo);
        data.setLikeCount(data.getLikeCount() + 1);
        data.setIsLike(1);
        // Header views take the first adapter slots, so the row index is offset by their count.
        // With one header, post 2 is adapter item 3.
        notifyItemChanged(position + headViews.size());
    }

    /**
     * Only increments the comment count locally; no comment text is added here.
     */
    public void updateComment(int position) {
        CircleData data = lists.get(position);
        data.setCommentCount(data.getCommentCount() + 1);
        notifyItemChanged(position + headViews.size());
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_circle;
    }

    @Override
    public void handleData(MyRvViewHolder holder, int position, final CircleData data) {
        final Context context = holder.getmConvertView().getContext();
        holder.setViewVisibleGone(R.id.layout_circle_action, show_action);
        holder.setText(R.id.tv_circle_user_name, data.getUserName());
        holder.setText(R.id.tv_circle_publish_date, Utils.getDate(data.getCreateDate()));
        holder.setImageUri(R.id.iv_circle_head, data.getUserPhoto());
        holder.setText(R.id.tv_circle_content, SmileUtils.getSmiledText(context, data.getMediaContent()));

        int count = data.getCommentCount();
        // A count of zero hides the label instead of showing 0.
        holder.setTextVisibleGone(R.id.tv_circle_comment_count, count > 0, count + "");

        int praise = data.getLikeCount();
        holder.setTextVisibleGone(R.id.tv_circle_praise_count, praise > 0, praise + "");
        if (praise > 0) {
            // Liker avatars come from the comma-separated photo field. Each URL gets one cell in a
            // nested horizontal list with its own small adapter.
            String[] zanHead = data.getPhoto().split(",");
            final ArrayList<String> list_head = Utils.arrToArrayList(zanHead);
            if (list_head != null && list_head.size() != 0) {
                RecyclerView rv_zan = holder.getView(R.id.rv_circle_zan);
                rv_zan.setVisibility(View.VISIBLE);
                rv_zan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rv_zan.setAdapter(new MySimpleRvAdapter<String>(list_head) {
                    @Override
                    public int layoutId(int viewType) {
                        return R.layout.item_circle_zan;
                    }

                    @Override
                    public void handleData(MyRvViewHolder holder, int position, String data) {
                        holder.setImageUri(R.id.iv_zan_head, data);
                    }
                });
            } else holder.setViewGone(R.id.rv_circle_zan);
        } else holder.setViewGone(R.id.rv_circle_zan);

        holder.getView(R.id.iv_circle_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is always attached but checks head_click at tap time, so
                // setHead_click also affects rows already on screen.
                if (head_click) {
                    final BranchUserinfo info = new BranchUserinfo("" + data.getUserId(), data.getUserName(), data.getUserPhoto(), data.getDeptName(), data.getUserTitleShow());
                    context.startActivity(IndexNumberInfoActivity.createIntent(context, info, ""));
                }
            }
        });

        // Delete is shown only for the viewer's own posts and only when actions are enabled.
        holder.setViewVisibleGone(R.id.tv_circle_delete, userId == data.getUserId() && show_action);
        final GridView gv_circle_pics = holder.getView(R.id.gv_circle_pics);
        // Both media areas start hidden, so a recycled row never keeps the previous post's images
        // or video.
        gv_circle_pics.setVisibility(View.GONE);
        holder.setViewGone(R.id.layout_circle_video);
        switch (data.getMediaType()) {
            // Types 8 and 11 show a grid of images whose URLs are joined by semicolons in the
            // media URL. An empty URL leaves the grid hidden.
            case 8:
            case 11:
                if (!TextUtils.isEmpty(data.getMediaUrl())) {
                    gv_circle_pics.setVisibility(View.VISIBLE);
                    final String[] listPic = data.getMediaUrl().split(";");
                    final ArrayList<String> list_paths = Utils.arrToArrayList(listPic);
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(context, list_paths);
                    gv_circle_pics.setAdapter(gridViewAdapter);
                    gv_circle_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("images", list_paths);
                                bundle.putParcelable("image_info", ((PhotoView) view.findViewById(R.id.iv_girdview)).getInfo());
                                bundle.putInt("position", position);
                                ArrayList<ImageInfo> imgImageInfos = new ArrayList<>();
                                // Builds one ImageInfo per image for the viewer's zoom animation.
                                // Cells on screen give their real PhotoView info, found by
                                // offsetting from the first visible position (with first visible
                                // 2, image 3 is child 1). Off-screen images get an empty
                                // ImageInfo.
                                for (int i = 0; i < list_paths.size(); i++) {
                                    if (i >= parent.getFirstVisiblePosition() && i <= parent.getLastVisiblePosition())
                                        imgImageInfos.add(((PhotoView) parent.getChildAt(i - parent.getFirstVisiblePosition()).findViewById(R.id.iv_girdview)).getInfo());
                                    else
                                        imgImageInfos.add(new ImageInfo());
                                }

                                // The viewer replaces the activity's content view and is pushed on
                                // the back stack, so Back returns to the feed. The context must be
                                // a FragmentActivity.
                                bundle.putParcelableArrayList("all_image_info", imgImageInfos);
                                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                        .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
                                        .addToBackStack(null)
                                        .commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            // Types 9 and 12 show a video cover. Tapping it asks the system for any activity that
            // can view the media URL as video, and a failure to start one is only logged.
            case 9:
            case 12:
                holder.setViewVisibleGone(R.id.layout_circle_video, true);
                holder.setImageUri(R.id.iv_video_cover, data.getMediacover(), Utils.getPicOption());
                holder.getView(R.id.iv_video_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i("url=" + data.getMediaUrl());
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(data.getMediaUrl()), "video/*");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
        // All four action views route through click, which forwards to the listener only if one
        // has been set.
        click(holder.getView(R.id.tv_circle_delete), position, data);
        click(holder.getView(R.id.layout_circle_comment), position, data);
        click(holder.getView(R.id.layout_circle_share), position, data);
        click(holder.getView(R.id.layout_circle_praise), position, data);
    }

    private void click(View view, final int position, final CircleData data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleActionListener != null)
                    circleActionListener.onclick(v, position, data);
            }
        });
    }

    public CircleActionListener circleActionListener;

    public void setCircleActionListener(CircleActionListener circleActionListener) {
        this.circleActionListener = circleActionListener;
    }

    /**
     * Receives the tapped view, the post's position in the data list (without the header offset)
     * and the post itself.
     */
    public interface CircleActionListener {
        void onclick(View v, int position, CircleData data);
    }
}
