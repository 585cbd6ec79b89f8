/*
 * A paged, pull-to-refresh feed of circle posts built on FragmentBaseRefresh. The "type" argument
 * is posted with each request and is part of the cache key. changeSomething installs an
 * AdapterCircle and registers for the "FragmentCircle_refresh" event, which reloads the list;
 * onDestroy unregisters. Row taps reach onclick. Praise and delete send POST requests guarded by
 * busy flags. Comment opens ActivityCircleComment for a result, and share posts a score request
 * once sharing reports success. Row positions are kept in fields so that later callbacks update
 * the right row.
 */
package cn.ixrevel.guanaijiajia.fragment.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterCircle;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.CircleData;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.fragment.FragmentBaseRefresh;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.inner.ShareSucessCallback;
import cn.ixrevel.guanaijiajia.share_auth.ShareUtil;
import cn.ixrevel.guanaijiajia.ui.friendcircle.ActivityCircleComment;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.sage.imagechooser.FragmentDiaOkCancel;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 朋友圈 基类
 */
public class FragmentCircle extends FragmentBaseRefresh<CircleData> implements AdapterCircle.CircleActionListener {
    /**
     * Request code that onActivityResult matches to refresh a comment count.
     */
    private static final int COMMENT_REQUEST = 121;
    private UserBean userBean;
    public int type;
    /**
     * The position of the tapped row is saved for each action kind and read later in that action's
     * callback.
     */
    private int commentPosition;
    private int praisePosition;
    private int payScorePosition;
    private int deletePosition;

    /**
     * Set when a request starts and cleared in its onFinished, so further taps do nothing while it
     * is pending.
     */
    private boolean isDelete;
    private boolean isZan = false;

    public static FragmentCircle create(int type) {
        FragmentCircle fragmentCircle = new FragmentCircle();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragmentCircle.setArguments(bundle);
        return fragmentCircle;
    }

    @Override
    public void changeSomething() {
        // Saved here because addScoreForCall sends this user's id as the sharer.
        userBean = SpUtils.getUserInfo();
        if (getArguments() != null) {
            // Without arguments type stays 0, and 0 is what the request sends.
            type = getArguments().getInt("type");
        }
        this.base_rv.removeItemDecoration(spaceItemDecoration);
        // The adapter is replaced before the listener is set; getAdapter casts it back to
        // AdapterCircle.
        adapter = new AdapterCircle(true);
        this.getAdapter().setCircleActionListener(this);
        EventBus.getDefault().register(this);

    }

    /**
     * Any post with this tag reloads the list; the string itself is ignored.
     */
    @Subscriber(tag = "FragmentCircle_refresh")
    public void have_new_item(String result) {
        this.onRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public AdapterCircle getAdapter() {
        return (AdapterCircle) adapter;
    }

    @Override
    public Class<CircleData> getParseClass() {
        return CircleData.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("type", "" + type);
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.CircleGetInfo;
        // Setting the key here gives each page and type its own cache entry, e.g. pageNum 1,
        // pageSize 10, type 2 gives url + "_1_10_2".
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + type;
        return url;
    }

    @Override
    public void onclick(View v, int position, final CircleData data) {
        switch (v.getId()) {
            case R.id.layout_circle_praise://点赞
                this.praisePosition = position;
                // An isLike of 0 means the post is not yet liked; any other value only shows a
                // toast.
                if (data.getIsLike() == 0) {
                    this.praisePosition = position;
                    sendPraiseRequest(data);
                } else {
                    showToast(getString(R.string.have_praise));
                }
                break;
            case R.id.layout_circle_comment://评论
                commentPosition = position;
                startActivityForResult(new Intent(getActivity(), ActivityCircleComment.class)
                        .putExtra("data", data), COMMENT_REQUEST);
                break;
            case R.id.layout_circle_share://分享
                // The share type string given to the success callback is sent on as shareType.
                final ShareUtil shareUtil = new ShareUtil(getActivity());
                shareUtil.share(data, new ShareSucessCallback() {
                    @Override
                    public void shareSucess(String type) {
                        addScoreForCall(data, type);//分享成功加积分
                    }
                });
                break;
            case R.id.tv_circle_delete:
                deletePosition = position;
                FragmentDiaOkCancel.create("温馨提示", "你确定要删除自己的帖子吗？")
                        .setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs only when the user confirms; the row position was saved
                                // before the dialog opened.
                                deleteMessage(data.getId() + "");
                            }
                        }).show(getChildFragmentManager(), "delete my");
                break;
        }
    }

    private void deleteMessage(String messageId) {
        if (!isDelete) {
            isDelete = true;
            RequestParams params = Utils.getParams(Http.HOST + Http.deleteMessage);
            params.addBodyParameter("id", messageId);
            x.http().post(params, new DefaultCallBack(getActivity()) {
                @Override
                public void handData(String data) {
                    showToast("删除成功");
                    // Removes the row at the position saved when delete was tapped, then redraws
                    // the whole list.
                    lists.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    isDelete = false;
                }
            });
        }
    }

    //赞
    private void sendPraiseRequest(CircleData data) {
        if (!isZan) {
            isZan = true;
            RequestParams params = Utils.getParams(Http.HOST + Http.Praise);
            params.addBodyParameter("infoOwnerUserId", "" + data.getUserId());
            // Sent as media type plus 7, e.g. a media type of 1 is sent as "8".
            params.addBodyParameter("infoType", "" + (data.getMediaType() + 7));
            params.addBodyParameter("infoId", "" + data.getId());
            x.http().post(params, new DefaultCallBack(getActivity()) {
                @Override
                public void handData(String data) {
                    showToast("点赞成功");
                    getAdapter().updatePraise(praisePosition);
                }

                @Override
                public void onFinished() {
                    isZan = false;
                }
            });
        }
    }

    public void addScoreForCall(CircleData item, String shareId) {
        RequestParams params = Utils.getParams(Http.HOST + Http.share);
        params.addBodyParameter("infoOwnerUserId", item.getUserId() + "");//共享信息所有者id
        params.addBodyParameter("infoShareUserId", userBean.getUserId() + "");//分享者id
        params.addBodyParameter("shareType", shareId);//分享类型
        // The integers add before the string join, so a media type of 2 gives "3".
        params.addBodyParameter("infoType", item.getMediaType() + 1 + "");//共享信息类型
        params.addBodyParameter("infoId", item.getId() + "");//共享信息id
        // The result is not checked.
        x.http().post(params, new DefaultCallBack(null) {
            @Override
            public void handData(String data) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for COMMENT_REQUEST updates the saved row; a cancelled comment screen
        // leaves it as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case COMMENT_REQUEST:
                        getAdapter().updateComment(commentPosition);
                        break;
                }
                break;
        }
    }
}
