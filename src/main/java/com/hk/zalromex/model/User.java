/*
 * Holds a user account. userName and password can be set, while fullName and nikeName can only be
 * read, so they come from construction or a field mapper. The password is held in memory as a
 * plain String.
 */
package com.hk.zalromex.model;

/*
 * 用户
 */
public class User {

    private String userName;    //用户名，手机号码
    private String password;    //密码
    private String fullName;    //姓名
    private String nikeName;    //昵称

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNikeName() {
        return nikeName;
    }
}
