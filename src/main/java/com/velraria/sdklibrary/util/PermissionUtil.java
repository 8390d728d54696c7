package com.velraria.sdklibrary.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.velraria.sdklibrary.adapter.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。申请结果由一个不带界面的Fragment接收，所以宿主Activity不必转发onRequestPermissionsResult。
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "ht_permission_fragment";
    private static final int REQUEST_CODE = 0x101;

    private Context mContext;

    private PermissionUtil(Context context) {
        mContext = context;
    }

    public static PermissionUtil instance(Context context) {
        return new PermissionUtil(context);
    }

    /**
     * 没有悬浮窗权限时打开系统的悬浮窗授权页
     */
    public void applyOrShowFloatWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.getPackageName()));
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * SDK需要的危险权限
     */
    public String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * 其中尚未授予的权限
     */
    public String[] getNotGrantPermissions(String[] permissions) {
        List<String> notGrant = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                notGrant.add(permission);
            }
        }
        return notGrant.toArray(new String[notGrant.size()]);
    }

    /**
     * 申请权限，没有要申请的权限时直接回调onGranted
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下安装时即已授权
            listener.onGranted();
            return;
        }
        if (!(mContext instanceof Activity)) {
            // 没有页面无法弹出申请，按拒绝处理
            SelfLog.e("申请权限需要Activity，context == " + mContext);
            listener.onDenied(toList(permissions));
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mListener = listener;
        ((Activity) mContext).getFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private static List<String> toList(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            list.add(permission);
        }
        return list;
    }

    /**
     * 不带界面的Fragment：添加后发起申请，收到结果后回调并移除自己。
     * 系统会把结果直接分发给发起申请的Fragment，不经过Activity的onRequestPermissionsResult。
     */
    public static class PermissionFragment extends Fragment {
        private String[] mPermissions;
        private PermissionListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null || mListener == null) {
                // 页面重建后留下的实例，没有要回调的对象
                removeSelf();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mListener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            List<String> neverAsk = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // 被拒绝且不再显示说明，即勾选了"不再提示"
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAsk.add(permissions[i]);
                    }
                }
            }
            if (permissions.length == 0) {
                // 申请被打断（例如页面重建），结果为空
                denied.addAll(toList(mPermissions));
            }
            PermissionListener listener = mListener;
            mListener = null;
            removeSelf();
            if (denied.isEmpty()) {
                listener.onGranted();
            } else if (!neverAsk.isEmpty()) {
                listener.onShouldShowRationale(neverAsk);
            } else {
                listener.onDenied(denied);
            }
        }

        private void removeSelf() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
