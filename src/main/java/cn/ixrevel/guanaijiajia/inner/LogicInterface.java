/*
 * Login contract that checks the credentials and reports user-name errors, password errors or the
 * final result through a nested listener.
 */
package cn.ixrevel.guanaijiajia.inner;

public interface LogicInterface {
    void doLongin(String userNameStr, String passwordStr, OnLoginFabClick onLoginFabClick);
    public interface OnLoginFabClick{
        void OnUserNameError();
        void OnPasswordError();
        /**
         * The Boolean carries success, errorType is a numeric failure kind and msg holds the text
         * for the user.
         */
        void OnLoginSuccess(Boolean issuesscus,int errorType,String msg);
    }
}
