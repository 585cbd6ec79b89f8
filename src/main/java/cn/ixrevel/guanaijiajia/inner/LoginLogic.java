/*
 * Declares view callbacks for user-name errors, password errors and the login result with its
 * error type and message.
 */
package cn.ixrevel.guanaijiajia.inner;

public interface LoginLogic {

    void UserNameError();
    void PassWordError();
    void LoginSuccess(Boolean issuesscus,int errorType,String msg);
}
