/*
 * Declares the actions a channel implementation carries out, each taking the current Activity and
 * an SDKParams bundle, plus getSid, which returns a string identifier.
 */
package com.velraria.sdklibrary;

import android.app.Activity;

import com.velraria.sdklibrary.param.SDKParams;

/**
 * interface of sdk，分发动作，如登录，注册，支付，退出等
 */

public interface ISDK {

    void execute(Activity activity, SDKParams params);

    String getSid();

    void init(Activity activity, SDKParams params);

    void login(Activity activity, SDKParams params);
    void logout(Activity activity, SDKParams params);

    void exit(Activity activity, SDKParams params);

    void submitRoleData(Activity activity, SDKParams params);

    void pay(Activity activity, SDKParams params);

    void register(Activity activity, SDKParams params);
}
