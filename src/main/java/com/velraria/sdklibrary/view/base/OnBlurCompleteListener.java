package com.velraria.sdklibrary.view.base;

/**
 * 图像模糊完成事件接口
 *
 */

public interface OnBlurCompleteListener {
    /**
     * 模糊完成事件回调
     */
    void onBlurComplete();
}
