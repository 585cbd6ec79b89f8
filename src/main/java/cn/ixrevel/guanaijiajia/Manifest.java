/*
 * Holds the app's custom push-message permission name as a constant.
 */
package cn.ixrevel.guanaijiajia;

public final class Manifest { 
  public static final class permission { 
    public static final String JPUSH_MESSAGE = "cn.ixrevel.guanaijiajia.permission.JPUSH_MESSAGE";
  }
}
