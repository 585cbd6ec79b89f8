/* Stand-in for the closed yuntongxun IM SDK (com.yuntongxun.ecsdk): the result of an IM call. */
package com.yuntongxun.ecsdk;

public class ECError {
    /** 200 means success. */
    public int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}
