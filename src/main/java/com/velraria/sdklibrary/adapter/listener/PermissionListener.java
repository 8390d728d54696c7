/*
 * Reports the outcome of a permission request: all granted, some denied, or a rationale is needed.
 */
package com.velraria.sdklibrary.adapter.listener;

import java.util.List;

public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermission);

    void onShouldShowRationale(List<String> deniedPermission);
}
