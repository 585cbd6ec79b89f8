/*
 * Builds and opens share panels for an activity through the Umeng social SDK and reports each
 * outcome with a toast. share and sharealone store the caller's ShareSucessCallback and attach
 * umShareListener. On success, that listener maps the chosen platform to a code string and passes
 * the code to the stored callback. share picks its attachment from the item's media type: the
 * first of its semicolon-separated image URLs, a fixed video, or nothing. Each share or sharealone
 * call overwrites the callback field, so a result is reported to the callback registered most
 * recently.
 */
package cn.ixrevel.guanaijiajia.share_auth;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.CircleData;
import cn.ixrevel.guanaijiajia.inner.ShareSucessCallback;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil {

    /**
     * Used to build share actions, read string resources and show toasts.
     */
    private Activity activity;

    /**
     * customShare does not set this field, so its results go to whatever callback an earlier share
     * or sharealone left here, if any.
     */
    ShareSucessCallback mShareSuccessCallback;

    /**
     * init runs as part of construction.
     */
    public ShareUtil(Activity activity) {
        this.activity = activity;
        init();
    }


    public void share(CircleData circleData, ShareSucessCallback shareSuccessCallback) {
        mShareSuccessCallback = shareSuccessCallback;
        // Restricts the share board to these five platforms; sharealone uses the same list.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                };
        ShareAction shareAction = new ShareAction(activity).setDisplayList(displaylist)
                .withText(circleData.getMediaContent())
                .withTitle(activity.getString(R.string.app_name))
                .withTargetUrl("http://www.share-site.example");
        // Media types not listed here are shared with text, title and link only, with no
        // attachment.
        switch (circleData.getMediaType()) {
            case 8:
            case 11:
            case 17:
            case 18:
                if (TextUtils.isEmpty(circleData.getMediaUrl())) {
                    //不需要添加照片
                } else if (!TextUtils.isEmpty(circleData.getMediaUrl())) {
                    // 只分享第一张图片
                    String[] arr = circleData.getMediaUrl().split(";");
                    UMImage image = new UMImage(activity, arr[0]);
                    shareAction.withMedia(image);
                }
                break;

            case 9:
            case 12:
                UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
                shareAction.withMedia(video);
                break;
        }
        // The listener is attached before open so that results from the board reach
        // umShareListener.
        shareAction
                .setListenerList(umShareListener);
        shareAction.open();
    }

    /**
     * Shares fixed text and the given image, with no target link.
     */
    public void sharealone(UMImage umImage, ShareSucessCallback shareSuccessCallback) {
        mShareSuccessCallback = shareSuccessCallback;
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                };
        ShareAction shareAction = new ShareAction(activity).setDisplayList(displaylist)
                .withText("分享群组")
                .withTitle(activity.getString(R.string.app_name))
                .withMedia(umImage)
                .setListenerList(umShareListener);
        shareAction.open();
    }

    /**
     * Shares immediately through share() instead of opening the board, and leaves
     * mShareSuccessCallback unchanged.
     */
    public void customShare(UMImage image) {
        new ShareAction(activity).setCallback(umShareListener)
                .withText("hello umeng video")
                .withTargetUrl("http://www.baidu.com")
                .withMedia(image).share();
    }

    /**
     * Shared by every action in this class; all of its feedback is shown as toasts on the
     * activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Favorites get their own toast text, but the callback still runs afterwards.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            // A platform that matches none of the five names leaves type null, and the callback
            // then receives null.
            String type = null;
            if (platform.name().equals("QQ")) {
                type = "6";
            } else if (platform.name().equals("QZONE")) {
                type = "3";
            } else if (platform.name().equals("SINA")) {
                type = "1";
            } else if (platform.name().equals("WEIXIN_CIRCLE")) {
                type = "4";
            } else if (platform.name().equals("WEIXIN")) {
                type = "5";
            }
            // The callback is optional; when it is null, success is shown only as a toast.
            if (mShareSuccessCallback != null) {
                mShareSuccessCallback.shareSucess(type);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors and cancellations only show a toast and never reach the success callback.
            Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares fixed text directly to the platform tapped on a board and reports through
     * umShareListener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(activity).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();
        }
    };

    /**
     * Runs from the constructor; each media object is built in a local variable with its title,
     * thumbnail or description set.
     */
    public void init() {
        UMImage image = new UMImage(activity, "http://www.umeng.com/images/pic/social/integrated_3.png");
        UMusic umMusic = new UMusic("http://y.qq.com/#type=song&mid=002I7CmS01UAIH&tpl=yqq_song_detail");
        umMusic.setTitle("This is music title");//音乐标题
        umMusic.setThumb("http://www.umeng.com/images/pic/social/chart_1.png");//音乐缩略图
        umMusic.setDescription("my description");//音乐描述

        UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
        video.setThumb("http://www.adiumxtras.com/images/thumbs/dango_menu_bar_icon_set_11_19047_6240_thumb.png");
    }
}
