package cn.ixrevel.guanaijiajia.ui;

/**
 * The library's web page screen, under the app's name.
 */
public class ActivityBaseWebView extends cn.ixrevel.libmentality.ui.ActivityBaseWebView {
}
