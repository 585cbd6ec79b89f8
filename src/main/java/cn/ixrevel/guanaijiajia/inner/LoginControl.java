/*
 * A new LoginInterfaceImp is made for each Login call, and each of its three outcomes goes to
 * loginLogic with its arguments unchanged; nothing but loginLogic is kept between calls.
 */
package cn.ixrevel.guanaijiajia.inner;

/**
 * The login button's action: runs LoginInterfaceImp and reports each of its results to the view.
 */
public class LoginControl implements ClickInterface {
    /**
     * Receives every outcome; set once in the constructor and never replaced.
     */
    LoginLogic loginLogic;

    public LoginControl(LoginLogic loginLogic) {
        this.loginLogic = loginLogic;
    }

    @Override
    public void Login(String userName, String passWord) {
        new LoginInterfaceImp().doLongin(userName, passWord, new LogicInterface.OnLoginFabClick() {
            @Override
            public void OnUserNameError() {
                loginLogic.UserNameError();
            }

            @Override
            public void OnPasswordError() {
                loginLogic.PassWordError();
            }

            @Override
            public void OnLoginSuccess(Boolean issuesscus, int errorType, String msg) {
                loginLogic.LoginSuccess(issuesscus, errorType, msg);
            }
        });
    }
}
