/*
 * Shows a short welcome toast naming the current user from UserDataManager, using the uid when the
 * username is empty, and shows nothing when there is no current user.
 */
package com.velraria.sdklibrary.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.manager.UserDataManager;

/**
 * 登录成功提示：显示本次登录的账号
 */
public class LoginResultToast {

    private Activity mActivity;

    public LoginResultToast(Activity activity) {
        this.mActivity = activity;
    }

    public void show() {
        // The user is read when show runs, not in the constructor, so the toast names whoever is
        // current at that moment.
        UserData user = UserDataManager.instance(mActivity).getCurrentUser();
        if (user == null) {
            return;
        }
        // 无用户名时显示uid
        String account = TextUtils.isEmpty(user.getUserName()) ? user.getUid() : user.getUserName();
        Toast.makeText(mActivity, "欢迎回来，" + account, Toast.LENGTH_SHORT).show();
    }
}
