/*
 * Plain holder for one saved account: identity, credentials, session token, registration date and
 * three boolean flags, which are false until set.
 */
package com.velraria.sdklibrary.entity.userData;

/**
 * 本地保存的账号信息（UserDataManager以JSON保存）
 * registerTime为yyyyMMdd，token为空表示已注销
 */
public class UserData {
    private String uid;
    /**
     * May be empty; the account list then shows the uid instead.
     */
    private String userName;
    private String pwd;
    private String token;
    private String registerTime;
    private boolean isPhone;
    private boolean isAuth;
    private boolean vip;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public boolean getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    /**
     * Unlike the other two flags, this one uses the standard isVip/setVip accessor pair.
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
