/*
 * Callback that receives a loaded result as an untyped Object.
 */
package cn.ixrevel.guanaijiajia.mvp.modle;

public interface IDataRequestListener
{
    void loadSuccess(Object object);
}
