/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): the body of a text message. */
package com.yuntongxun.ecsdk.im;

public class ECTextMessageBody {
    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
