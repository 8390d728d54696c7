/*
 * Shows a prompt for a newer package described by a server-provided full-update record, then
 * downloads, verifies and installs that package. onCreate inflates the layout and runs initData,
 * initView and initListener in that order, because initView reads the downloaded flag that
 * initData computes. The confirm button either starts or pauses the download service, or, once the
 * file is on disk, hashes it on a worker thread. The handler takes the hash result on the main
 * thread and installs behind a storage-permission check. Progress arrives through a receiver
 * registered in initData and unregistered in onStop, and type 2 marks a forced update where cancel
 * or back exits the process.
 */
package com.velraria.sdklibrary.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velraria.sdklibrary.download.bean.FileInfo;
import com.velraria.sdklibrary.download.service.DownloadService;
import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.util.Md5Util;
import com.velraria.sdklibrary.util.SelfLog;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions, so the hosting Activity's permission callback
     * receives this value.
     */
    private static final int REQ_PERMISSION_CODE_SDCARD = 0x111;
    private Context mContext;
    /**
     * Update record: getType() == 2 means forced, getPackage_md5 is the expected hash, and
     * getPackage_version must parse as an int for the download id.
     */
    private InitResponse.DataBean.UpdateBean.FullBean mFullData;
    private FileInfo fileInfo;

    private String mDirPath;
    private String mFileName;
    /**
     * Plain concatenation with no separator added, so dirPath must already end with a path
     * separator.
     */
    private String mFilePath;
    private OnForceStateCancelListener mListener;

    private View rootView;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView mUpdateVersion;
    private TextView mUpdateSize;
    private TextView mUpdateState;
    private TextView mUpdateContent;
    private ProgressBar mProgressBar;
    private TextView mTvwDownloadProgress;
    /**
     * isFileDownload means the package file exists on disk and is cleared on a hash mismatch;
     * isFileDownning flips on each start or pause request and picks the next service action.
     */
    private boolean isFileDownload = false;
    private boolean isFileDownning = false;
    /**
     * Static, so a granted permission is remembered by every later instance for the life of the
     * process.
     */
    private static boolean installCheck = false;
    private Handler mHandler;
    /**
     * True from onCreate until onStop; the worker thread and handler check it so results arriving
     * after stop leave the views alone.
     */
    private boolean isAlive = false;
    private String updateFilePath;

    public UpdateDialog(@NonNull Context context, InitResponse.DataBean.UpdateBean.FullBean mData, String dirPath, String fileName, OnForceStateCancelListener mForceListener) {
        super(context, GetResIdUtil.getId(context,"style", "MyDialogStyle"));
        mContext = context;
        mFullData = mData;
        mDirPath = dirPath;
        mFileName = fileName;
        mFilePath = dirPath + fileName;
        mListener = mForceListener;
        // Folder where checkUpdateFileEnable and checkMD5 look for the package; the trailing slash
        // lets a bare file name be appended.
        updateFilePath = DevicesUtil.getFilePath(context, "/CWGAME/downloads/") + "/";
        SelfLog.e("updateFilePath = " + updateFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        rootView = LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext,"layout", setLayoutName()), null, false);
        initData();
        initView();
        initListener();
        setContentView(rootView);
    }

    protected String setLayoutName() {
        return "dialog_update";
    }

    protected void initData() {
        setCanceledOnTouchOutside(false);
        // Must run before initView, which uses this flag for the state label and progress bar.
        isFileDownload = checkUpdateFileEnable();
        // Created during onCreate on the main thread, so messages from the hashing thread land on
        // the main looper: what 0 means the hash failed and 1 means it matched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:     //检测失败
                        if (isAlive) {
                            mTvwDownloadProgress.setText("文件出错，请重新下载");
                            isFileDownload = false;
                        }
                        break;
                    case 1:     //检测正常
                        if (isAlive) {
                            mTvwDownloadProgress.setText("文件校验成功");
                            installApk(mContext, mFilePath);
                        }
                        break;
                }
                // Re-enables the buttons that checkMD5 disabled, whatever the outcome.
                mBtnCancel.setEnabled(true);
                mBtnConfirm.setEnabled(true);
                super.handleMessage(msg);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        // Registered on mContext, so it must be unregistered on that same context, which onStop
        // does.
        mContext.registerReceiver(mReceiver, filter);
    }

    protected void initView() {
        mProgressBar = findView("progressBar");
        mTvwDownloadProgress = findView("tvw_download_progress");
        mUpdateVersion = findView("tvw_update_version");
        mUpdateSize = findView("tvw_update_size");
        mUpdateState = findView("tvw_update_state");
        mUpdateContent = findView("tvw_content");
        mBtnCancel = findView("tvw_cancel");
        mBtnConfirm = findView("tvw_confirm");
        // Forced updates label cancel as exit, others as postpone.
        mBtnCancel.setText(mFullData.getType() == 2 ? "退出" : "暂不更新");
        mUpdateContent.setText(mFullData.getDescription());
        mUpdateState.setText(!isFileDownload ? "未下载" : "已下载");
        mUpdateVersion.setText("版本:" + mFullData.getSdk_version());
        mUpdateSize.setText("大小:" + mFullData.getPackage_size());
        // A package already on disk shows a full bar before any download starts.
        mProgressBar.setProgress(isFileDownload ? 100 : 0);
    }

    protected void initListener() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at run time, so comparison goes through the same
        // lookup used in findView.
        if (v.getId() == GetResIdUtil.getId(mContext,"id", "tvw_cancel")) {
            if (mFullData.getType() == 2) {
                // For a forced update, cancel ends the whole process instead of only dismissing
                // the dialog.
                System.exit(0);
            } else {
                dismiss();
                if (mListener != null) {
                    mListener.onNormal();
                }
            }
        } else if (v.getId() == GetResIdUtil.getId(mContext,"id", "tvw_confirm")) {
            // Three cases: not downloaded on Wi-Fi toggles the download at once, not downloaded on
            // another network asks first about data charges, and already downloaded goes to hash
            // verification.
            if (!isFileDownload) {
                if (DevicesUtil.isWifi(mContext)) {
                    // Integer.parseInt throws NumberFormatException if the package version is not
                    // numeric.
                    toggleDownLoadService(mContext, Integer.parseInt(mFullData.getPackage_version()), mFullData.getDownload(), mFullData.getSdk_version());
                } else {
                        /*对话框是否下载*/
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle("下载提示")
                            .setMessage("您当前网络环境并不是WiFi环境，下载会产生流量费用，确认下载么？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    toggleDownLoadService(mContext, Integer.parseInt(mFullData.getPackage_version()), mFullData.getDownload(), mFullData.getSdk_version());
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                }
            } else {
                checkMD5(mContext, mFilePath);
            }
        }
    }

    /**
     * Checks only that the file exists, not its content; for example, version 1.2 looks for
     * updateFilePath + "CWGame1.2.apk".
     */
    private boolean checkUpdateFileEnable() {
        boolean isEnable = false;
        String updateApkName = "CWGame" + mFullData.getSdk_version() + ".apk";
        if (!TextUtils.isEmpty(updateApkName)) {
            File file = new File(updateFilePath + updateApkName);
            if (file.exists()) {
                if (!TextUtils.isEmpty(updateApkName)) {
                    isEnable = true;
                }
            }
        }
        return isEnable;
    }

    /**
     * The generic return is cast to the caller's declared type, so a wrong type at the call site
     * fails with ClassCastException on assignment.
     */
    protected <T extends View> T findView(String resName) {
        return rootView.findViewById(GetResIdUtil.getId(getContext(),"id", resName));
    }


    /**
     * Both buttons stay disabled until the handler answers, which blocks a second tap during
     * hashing.
     */
    private void checkMD5(final Context mContext, final String mFilePath) {
        final String updateApkName = "CWGame" + mFullData.getSdk_version() + ".apk";
        SelfLog.e("mFullData = " + mFullData.toString());
        mTvwDownloadProgress.setText("正在检测文件完整性");
        mBtnCancel.setEnabled(false);
        mBtnConfirm.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SelfLog.e("isAlive = " + isAlive);
                // A null record or an empty expected hash counts as a failure and sends message 0,
                // the same as a mismatch.
                if (mFullData != null && !TextUtils.isEmpty(mFullData.getPackage_md5()) && TextUtils.equals(Md5Util.getFileMD5(new File(updateFilePath + updateApkName)), mFullData.getPackage_md5())) {
                    SelfLog.e("isAlive 2 = " + isAlive);
                    if (isAlive) {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    if (isAlive) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        }).start();
    }

    private void installApk(Context mContext, String path) {
        // The first install in a process goes through checkPermission, which calls back into
        // installApk once the flag is true.
        if (!installCheck) {
            checkPermission(mContext, path);
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean writeAble = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = HTFileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // Older versions accept a direct file URI.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * If the permission is missing it is requested and the method returns without installing, so
     * the user must tap confirm again after granting it.
     */
    private void checkPermission(Context mContext, String path) {
        if (!installCheck) {
            installCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        if (!installCheck) {
            SelfLog.e("安装权限检查 = " + installCheck);
            // Casts mContext to Activity, so the dialog must have been built with an Activity
            // context or this throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_PERMISSION_CODE_SDCARD);
        } else {
            installApk(mContext, path);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only dismisses a non-forced dialog; a forced one exits the process.
        if (mFullData.getType() != 2) {
            super.onBackPressed();
        } else {
            System.exit(0);
        }
    }

    /**
     * Each call alternates the service action: the first tap sends ACTION_START and labels the
     * button for pausing, the second sends ACTION_PAUSE and labels it for resuming.
     */
    private void toggleDownLoadService(Context mContext, int downloadId, String downUrl, String sdk_version) {
        // The name has no ".apk" suffix, while the existence and hash checks add one.
        String fileName = "CWGame" + sdk_version;
        fileInfo = new FileInfo(downloadId, sdk_version, downUrl, fileName, 0L, 0L);
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.setAction(isFileDownning ? "ACTION_PAUSE" : "ACTION_START");
        intent.putExtra("fileinfo", fileInfo);
        mContext.startService(intent);
        isFileDownning = !isFileDownning;
        mBtnConfirm.setText(isFileDownning ? "暂停下载" : "继续下载");
    }

    /**
     * Reads the "finished" percentage; at 100 it confirms the file exists and then starts
     * verification without another tap.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                int finished = intent.getIntExtra("finished", 0);
                mProgressBar.setProgress(finished);
                mTvwDownloadProgress.setText("正在升级（" + finished + "%）");
                // If the file is missing at 100, both flags stay as they are and no check runs.
                if (finished == 100) {
                    if (checkUpdateFileEnable()) {
                        isFileDownload = true;
                        isFileDownning = false;
                        checkMD5(mContext, mFilePath);
                    }
                }
            }
        }
    };

    /*强制更新取消监听的回调*/
    public interface OnForceStateCancelListener {
        void onForce();

        /**
         * Called after cancel dismisses a non-forced dialog.
         */
        void onNormal();
    }

    @Override
    protected void onStop() {
        // Cleared before unregistering, so a hash result that arrives later is dropped instead of
        // updating views.
        isAlive = false;
        super.onStop();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
