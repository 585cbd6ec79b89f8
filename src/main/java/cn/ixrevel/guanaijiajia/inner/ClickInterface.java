/*
 * Declares a single login action that takes a user name and a password.
 */
package cn.ixrevel.guanaijiajia.inner;

public interface ClickInterface {
    void Login(String userName, String passWord);

}
