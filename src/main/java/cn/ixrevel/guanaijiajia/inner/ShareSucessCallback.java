/*
 * Callback that receives an account string once a share succeeds.
 */
package cn.ixrevel.guanaijiajia.inner;

public interface ShareSucessCallback {
    void shareSucess(String account);
}
