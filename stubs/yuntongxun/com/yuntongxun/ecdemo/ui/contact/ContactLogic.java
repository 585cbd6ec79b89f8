/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) contact rules. */
package com.yuntongxun.ecdemo.ui.contact;

public class ContactLogic {
    /** The online service's IM account (the contacts tab's online-service entry). */
    public static final String CUSTOM_SERVICE = "20000000";

    public static boolean isCustomService(String contactId) {
        return CUSTOM_SERVICE.equals(contactId);
    }
}
