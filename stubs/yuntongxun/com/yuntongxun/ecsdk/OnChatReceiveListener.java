/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): the receiver of incoming messages. */
package com.yuntongxun.ecsdk;

public interface OnChatReceiveListener {
    void OnReceivedMessage(ECMessage message);
}
