package cn.ixrevel.guanaijiajia.view;

import android.widget.PopupWindow;

/**
 * The picture-choice pop-up of the publish screen. That screen only declares a field of this type.
 */
public class SelectPicPopupWindow extends PopupWindow {
}
