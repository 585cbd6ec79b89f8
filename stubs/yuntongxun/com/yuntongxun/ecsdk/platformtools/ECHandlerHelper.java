/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): runs work off the UI thread. */
package com.yuntongxun.ecsdk.platformtools;

public class ECHandlerHelper {

    public void postRunnOnThead(Runnable runnable) {
        new Thread(runnable, "ECHandlerHelper").start();
    }
}
