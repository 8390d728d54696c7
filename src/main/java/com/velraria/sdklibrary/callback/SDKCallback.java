/*
 * Receives SDK init, login, payment and logout results as a success flag plus any data. onFailed
 * carries an error type and a message.
 */
package com.velraria.sdklibrary.callback;

import com.velraria.sdklibrary.entity.ErrorEntity;
import com.velraria.sdklibrary.entity.InitInfo;

public interface SDKCallback {
    void onInit(boolean state, InitInfo initInfo);

    void onLogin(boolean state, String verifyUrl, String code, String sign);

    void onPay(boolean state);

    void onLogout(boolean state);

    void onFailed(ErrorEntity.ERROR_TYPE type, String msg);
}
