/*
 * Entry activity for WeChat callbacks, inheriting all handling from Umeng's WXCallbackActivity.
 */
package cn.ixrevel.guanaijiajia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
