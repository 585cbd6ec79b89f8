package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

/**
 * 我的积分: the user's points page, an H5 page of the server.
 */
public class ActivityJFWeb extends ActivityBaseWebView {
    private static final String SCORE_H5 = Http.HOST + "/h5/score/index.html";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.me_score);
        UserBean user = SpUtils.getUserInfo();
        webView.loadUrl(SCORE_H5 + "?userId=" + user.getUserId() + "&systemflag=" + user.getSystem_flag());
    }
}
