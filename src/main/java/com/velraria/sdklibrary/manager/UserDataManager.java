/*
 * Keeps logged-in user accounts in two LinkedHashMaps keyed by uid, each mirrored to a UTF-8 JSON
 * file under the app's files directory: a main store not split by game or platform, and a store
 * per GAME_ID and GAME_PLATFORM. The single instance loads both at construction and then calls
 * compareAndUpdatePlatform, which fills the platform store from the main one. updateUserData and
 * removeUserData change both maps and rewrite both files, while every read method looks only at
 * the platform map. Insertion order, kept on disk, puts the most recently updated user last.
 */
package com.velraria.sdklibrary.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.util.FileUtil;
import com.velraria.sdklibrary.util.SelfLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserDataManager {
    private static volatile UserDataManager udm;

    /**
     * 主渠道记录（记录含密码，存于应用私有目录，其他应用不可读）
     */
    private String mainSavePath;
    private String mainFilePath;
    /**
     * 分渠道记录
     */
    private String platformSavePath;
    private String platformFilePath;

    /**
     * 当前用户
     */
    private UserData mCurrentUser;
    /**
     * 用户登录列表
     */
    private LinkedHashMap<String, UserData> mMainUser;
    private LinkedHashMap<String, UserData> mPlatformUser;

    /**
     * 程序上下文
     */
    private Context mContext;


    private UserDataManager(Context context) {
        this.mContext = context;
        mainSavePath = context.getFilesDir() + "/CWGAME/userInfo/";
        mainFilePath = mainSavePath + "user";
        platformSavePath = context.getFilesDir() + "/CWGAME/" + GameParams.GAME_ID + "/" + GameParams.GAME_PLATFORM + "/";
        platformFilePath = platformSavePath + "user";
        SelfLog.e("platformFilePath == " + platformFilePath);
        // Both files are read before the null checks below; an empty or new file gives null, which
        // is replaced by an empty map.
        mMainUser = getUserMap(mainSavePath, mainFilePath);
        mPlatformUser = getUserMap(platformSavePath, platformFilePath);
        if (mMainUser == null) {
            mMainUser = new LinkedHashMap<>();
        }
        if (mPlatformUser == null) {
            mPlatformUser = new LinkedHashMap<>();
        }
        // Runs last because it needs both maps to be non-null.
        compareAndUpdatePlatform();
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's Context is used to
     * build the paths.
     */
    public static UserDataManager instance(Context context) {
        if (udm == null) {
            synchronized (UserDataManager.class) {
                if (udm == null) {
                    udm = new UserDataManager(context);
                }
            }
        }
        return udm;
    }

    //==============================private method================================================================================================

    /**
     * 保存本地数据
     *
     * @param mUserMap 用户集合
     */
    private void saveUserMap(LinkedHashMap mUserMap, String userSavePath, String userFilePath) {
        String userData = JSON.toJSONString(mUserMap);
        File userDirectoryFile = new File(userSavePath);
        File userInfoFile = new File(userFilePath);
        try {
            // Folder and file are created before writing; an IOException is only printed and the
            // write still runs.
            if (!userDirectoryFile.exists()) userDirectoryFile.mkdirs();
            if (!userInfoFile.exists()) userInfoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileUtil.writeString(userFilePath, userData, "utf-8");
    }

    /**
     * 获取本地数据
     *
     * @return 用户集合，文件为空时为null
     */
    private LinkedHashMap<String, UserData> getUserMap(String userSavePath, String userFilePath) {
        LinkedHashMap<String, UserData> map = new LinkedHashMap<>();
        File userDirectoryFile = new File(userSavePath);
        File userInfoFile = new File(userFilePath);
        try {
            if (!userDirectoryFile.exists()) userDirectoryFile.mkdirs();
            if (!userInfoFile.exists()) userInfoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On first run the file was just created, so the read sees empty content and null is
        // returned.
        String result = FileUtil.readString(userFilePath, "utf-8");
        if (TextUtils.isEmpty(result)) {
            map = null;
        } else {
            // OrderedField keeps the saved key order so the rebuilt LinkedHashMap matches the
            // file; unlike orders, no entries are dropped by age.
            Map resultMap = JSON.toJavaObject(JSON.parseObject(result, Feature.OrderedField), Map.class);
            for (Object key : resultMap.keySet()) {
                UserData userData = JSON.toJavaObject(JSON.parseObject(resultMap.get(key).toString()), UserData.class);
                map.put((String) key, userData);
            }
        }
        return map;
    }


    //==============================用户数据刷新================================================================================================


    /**
     * 更新用户数据
     *
     * @param mUserData 用户数据
     */
    public void updateUserData(UserData mUserData) {
        // 主渠道所有登录用户
        if (mMainUser.containsKey(mUserData.getUid())) {
            // Removing before put moves the uid to the end of insertion order, which
            // getLastUserData relies on; a plain put would keep its old place.
            mMainUser.remove(mUserData.getUid());
        }
        mMainUser.put(mUserData.getUid(), mUserData);
        // 分渠道账户
        if (mPlatformUser.containsKey(mUserData.getUid())) {
            mPlatformUser.remove(mUserData.getUid());
        }
        mPlatformUser.put(mUserData.getUid(), mUserData);
        // Both files are rewritten in full on every update, main first.
        saveUserMap(mMainUser, mainSavePath, mainFilePath);
        saveUserMap(mPlatformUser, platformSavePath, platformFilePath);
    }

    /**
     * 移除用户信息
     *
     * @param uid 用户Id
     */
    public void removeUserData(String uid) {
        // An unknown uid still causes both files to be rewritten unchanged.
        mMainUser.remove(uid);
        mPlatformUser.remove(uid);
        saveUserMap(mMainUser, mainSavePath, mainFilePath);
        saveUserMap(mPlatformUser, platformSavePath, platformFilePath);
    }

    /**
     * 清理掉无用户名的信息（基于主渠道用户）
     */
    private LinkedHashMap<String, UserData> removeNoneUserName(LinkedHashMap mUserMap) {
        // Copies the entries of mMainUser whose user name is non-empty into a new map, in their
        // main order.
        LinkedHashMap<String, UserData> newUserMap = new LinkedHashMap<>();
        for (Map.Entry<String, UserData> entry : mMainUser.entrySet()) {
            String key = entry.getKey();
            UserData userData = entry.getValue();
            if (!TextUtils.isEmpty(userData.getUserName())) {
                newUserMap.put(entry.getKey(), entry.getValue());
            }
        }
        return newUserMap;
    }

    /**
     * 比对并更新分支渠道账号信息
     * 主意：只适用于default渠道向体系一致的渠道进行赋值
     */
    public void compareAndUpdatePlatform() {
        // An empty platform store is seeded only for the "default" and "jrtt" platforms, and only
        // named users are copied; nothing is written if none remain.
        if (mPlatformUser.size() == 0) {
            if (GameParams.GAME_PLATFORM.equals("default") ||
                    GameParams.GAME_PLATFORM.equals("jrtt")) {
                mPlatformUser = removeNoneUserName(mMainUser);
                if (mPlatformUser.size() > 0) {
                    saveUserMap(mPlatformUser, platformSavePath, platformFilePath);
                }
            }
        } else {
            // Otherwise, each platform entry with an empty user name takes the name and password
            // of the main entry with the same uid, if that one has a name. Example: platform u1
            // with no name and main u1 named a gives platform u1 named a, with the main password.
            boolean changeFlag = false;
            for (Map.Entry<String, UserData> platformEntry : mPlatformUser.entrySet()) {
                String platformUid = platformEntry.getKey();
                UserData platformUserData = platformEntry.getValue();
                if (TextUtils.isEmpty(platformUserData.getUserName())) {
                    // 查询主渠道
                    UserData mainUserData = mMainUser.get(platformUid);
                    if (mainUserData != null && !TextUtils.isEmpty(mainUserData.getUserName())) {
                        changeFlag = true;
                        SelfLog.e("存在分支帐号信息更新>> " + platformUid);
                        platformUserData.setUserName(mainUserData.getUserName());
                        platformUserData.setPwd(mainUserData.getPwd());
                        // The UserData is changed in place, so this put re-stores the same key;
                        // replacing the value of an existing key is not a structural change to an
                        // insertion-ordered LinkedHashMap, so the loop over entrySet does not
                        // throw ConcurrentModificationException.
                        mPlatformUser.put(platformUid, platformUserData);
                    }
                }
            }
            // The file is rewritten only when at least one entry changed.
            if (changeFlag) {
                SelfLog.e("更新分支帐号信息>> ");
                saveUserMap(mPlatformUser, platformSavePath, platformFilePath);
            }
        }

    }


    /**
     * 通过用户Id获取用户信息
     *
     * @param uid 用户Id
     * @return 用户信息
     */
    public UserData getUserData(String uid) {
        UserData userData = null;
        // Reads the platform store only; returns null when it is empty or has no such uid.
        if (mPlatformUser == null || mPlatformUser.size() == 0) {

        } else {
            userData = mPlatformUser.get(uid);
        }
        return userData;
    }


    /**
     * 获取当前账户信息
     *
     * @return 当前用户
     */
    public UserData getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * 设置当前账户信息
     *
     * @param mUser 当前用户
     */
    public void setCurrentUser(UserData mUser) {
        // Held in memory only and not saved to either file.
        this.mCurrentUser = mUser;
    }

    /**
     * 获取所有用户列表
     *
     * @return 用户列表
     */
    public List<UserData> getUserList() {
        // Returns a new list of platform users in insertion order, empty rather than null when
        // there are none.
        List<UserData> mUserList = new ArrayList<>();
        if (mPlatformUser == null || mPlatformUser.size() == 0) {

        } else {
            for (Map.Entry<String, UserData> entry : mPlatformUser.entrySet()) {
                mUserList.add(entry.getValue());
            }
        }
        return mUserList;
    }

    /**
     * 获取最后一个用户
     *
     * @return 最后一个用户，没有则为null
     */
    public UserData getLastUserData() {
        UserData lastUser = null;
        List<UserData> userList = getUserList();
        if (userList != null) {
            if (userList.size() > 0) {
                // The last entry is the one most recently added or moved by updateUserData, else
                // the last one loaded from the file; null when the list is empty.
                lastUser = userList.get(userList.size() - 1);
            }
        }
        return lastUser;
    }

}
