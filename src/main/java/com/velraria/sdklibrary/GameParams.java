package com.velraria.sdklibrary;

import com.velraria.sdklibrary.platform.CombinePlatform;

/**
 * Process-wide mutable settings. Every field keeps its default until assigned elsewhere, so early
 * reads see empty strings, false, 2 or PLATFORM_SDK.
 */
public class GameParams {
    public static String H5_GAME_URL = "";

    //是否为H5
    public static boolean IS_H5 = false;
    //渠道id
    public static String GAME_CHANNEL_ID = "";
    //游戏id
    public static String GAME_ID = "";
    //游戏Key
    public static String GAME_KEY = "";
    //大版本号
    public static String GAME_PACKAGE_VERSION = "";
    //小版本号
    public static String GAME_SDK_VERSION = "";
    //包名
    public static String GAME_PACKAGE_NAME = "";
    //1未成年 2不确定 3已成年
    public static int IS_ADULT = 2;
    //是否打开调试模式
    public static boolean DEBUG_FLAG = false;
    //游戏平台
    public static String GAME_PLATFORM = CombinePlatform.PLATFORM_SDK;
    public static boolean SHOW_FLOAT_FLAG = false;


}
