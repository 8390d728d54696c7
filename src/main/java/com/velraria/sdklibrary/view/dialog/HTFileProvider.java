package com.velraria.sdklibrary.view.dialog;

import android.support.v4.content.FileProvider;

/**
 * SDK自己的FileProvider，安装更新包时提供apk的content uri
 */
public class HTFileProvider extends FileProvider {
}
