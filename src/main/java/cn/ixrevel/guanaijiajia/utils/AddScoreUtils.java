/*
 * Reports a user action to the server so that it can award points. Each ScoreAction constant
 * carries the numeric code that is posted as the action field. Both addScore overloads build the
 * same POST request; one supplies its own logging callback and the other takes the caller's. The
 * request runs asynchronously through the xUtils HTTP client, so results arrive only through the
 * callback.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.content.Context;

import cn.ixrevel.guanaijiajia.app.Http;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 加分公共类
 */
public class AddScoreUtils {
    /**
     * Each constant's number is the value posted as the action field. The codes are not
     * contiguous, so look up a code by its value, never by its ordinal.
     */
    public enum ScoreAction{
        DAY_MOOD (40),
        CHANGE_SIGN (45),
        CIRCLE_TEAM (46),
        CIRCLE_TOTAL(47),
        MUSIC_LOVE (48),
        CALL_PHONE (51),
        ONLINE_ASK (52),
        PROFESSION_ASK (54),
        INTERESTING_TEST (55)
        ;

        public int action;
        private ScoreAction(int action) {
            this.action = action;
        }
    }

    public static void addScore(Context context,ScoreAction scoreAction){
        // Fire-and-forget variant: success and error are only logged, and cancellation and
        // completion are ignored.
        addScore(context, scoreAction, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error==" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void addScore(Context context,ScoreAction scoreAction, Callback.CommonCallback callback) {
        // Only the action field varies here; infoId and scoreType are the same fixed values on
        // every call. Example: DAY_MOOD posts action=40.
        RequestParams params = Utils.getParams(Http.HOST + "/actionScore/addScoreNew");
        params.addBodyParameter("action", scoreAction.action + "");
        params.addBodyParameter("infoId","0" );
        params.addBodyParameter("scoreType","");
        x.http().post(params, callback);
    }
}
