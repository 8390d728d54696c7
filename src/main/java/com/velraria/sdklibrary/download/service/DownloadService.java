/*
 * Each download runs on a DownloadTask thread. It first asks the server for the file length, then
 * loads or creates the saved progress row for that url and version, then requests only the
 * remaining byte range and writes it into <fileName>.apk at the matching offset. A new task joins
 * the task it replaces before starting, so it reads the progress that task saved in its finally
 * block. Pausing is a volatile flag that the read loop polls after each buffer.
 */
package com.velraria.sdklibrary.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velraria.sdklibrary.download.bean.FileInfo;
import com.velraria.sdklibrary.download.bean.ThreadInfo;
import com.velraria.sdklibrary.download.db.ThreadDAOImpl;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.util.SelfLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 更新包下载服务（单线程，支持断点续传）。
 * ACTION_START 开始/继续下载，ACTION_PAUSE 暂停；进度保存在 thread_info 表中，
 * 下载中以广播 ACTION_UPDATE（int extra "finished"，0..100）通知百分比。
 */
public class DownloadService extends Service {

    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String DOWNLOAD_DIR = "/CWGAME/downloads/";

    private static final String TAG = "DownloadService";
    /**
     * 进度广播与入库的最小间隔（毫秒）
     */
    private static final long UPDATE_INTERVAL = 200;

    /**
     * Written on the main thread and read by worker threads, hence volatile; it holds the newest
     * task.
     */
    private volatile DownloadTask mTask;
    /**
     * stopSelf(int) only stops the service if no start command has arrived since this id, so a
     * request made during a download keeps it alive.
     */
    private volatile int mLastStartId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileinfo");
                SelfLog.e(TAG, "start " + fileInfo);
                // A start while a task is actively downloading is ignored. If the old task was
                // only flagged to pause, the new one is created now and waits for it to end.
                if (fileInfo != null && (mTask == null || !mTask.isAlive() || mTask.isPause)) {
                    // 上一个任务（已暂停）结束后新任务才开始，保证读到最新进度
                    mTask = new DownloadTask(fileInfo, mTask);
                    mTask.start();
                }
            } else if (ACTION_PAUSE.equals(action)) {
                SelfLog.e(TAG, "pause");
                if (mTask != null) {
                    // The read loop sees this after its current buffer is written, returns, and
                    // its finally block saves the progress.
                    mTask.isPause = true;
                }
            }
        }
        // The service is not restarted after the process is killed; progress resumes only when a
        // new ACTION_START arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mTask != null) {
            mTask.isPause = true;
        }
        super.onDestroy();
    }

    private void sendProgress(int percent) {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(getPackageName());
        intent.putExtra("finished", percent);
        sendBroadcast(intent);
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The connection gets 10 s to connect and 15 s per read. A stalled read throws
        // IOException, and the bytes received so far are saved as progress.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("GET");
        // 不要压缩，否则取不到文件长度，续传的偏移也不对
        conn.setRequestProperty("Accept-Encoding", "identity");
        return conn;
    }

    private class DownloadTask extends Thread {
        private final FileInfo mFileInfo;
        private final Thread mPrevious;
        volatile boolean isPause = false;

        DownloadTask(FileInfo fileInfo, Thread previous) {
            mFileInfo = fileInfo;
            mPrevious = previous;
        }

        @Override
        public void run() {
            if (mPrevious != null) {
                try {
                    mPrevious.join();
                } catch (InterruptedException e) {
                    // An interrupt while waiting abandons this start without touching saved
                    // progress.
                    return;
                }
            }
            String url = mFileInfo.getUrl();
            String version = mFileInfo.getVersion();
            ThreadDAOImpl dao = new ThreadDAOImpl(DownloadService.this);
            long finished = 0;
            boolean started = false;
            boolean complete = false;
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                // 1. 文件长度
                conn = openConnection(url);
                // getContentLength returns an int and gives -1 when the size is unknown or above
                // Integer.MAX_VALUE, so such files stop at the check below.
                long length = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
                conn.disconnect();
                conn = null;
                if (length <= 0) {
                    SelfLog.e(TAG, "无法获取文件长度 url = " + url);
                    return;
                }
                mFileInfo.setLength(length);
                File file = new File(DevicesUtil.getFilePath(DownloadService.this, DOWNLOAD_DIR), mFileInfo.getFileName() + ".apk");

                // 2. 已保存的进度
                ThreadInfo threadInfo = null;
                List<ThreadInfo> threads = dao.getThread(version);
                for (ThreadInfo info : threads) {
                    if (url.equals(info.getUrl())) {
                        threadInfo = info;
                        break;
                    }
                }
                // 文件被删除、比记录的进度短或长度有变化时重新下载
                if (threadInfo != null && (!file.exists() || file.length() < threadInfo.getStart() + threadInfo.getFinish()
                        || threadInfo.getEnd() != length - 1)) {
                    // Example: length 1000 with a saved finish of 600 but only 500 bytes on disk
                    // fails the size check, so the row is deleted and the download restarts at
                    // byte 0.
                    dao.deleteThread(url, version);
                    threadInfo = null;
                }
                if (threadInfo == null) {
                    threadInfo = new ThreadInfo(0, version, url, 0, length - 1, 0);
                    dao.insertThread(threadInfo);
                }
                finished = threadInfo.getFinish();
                mFileInfo.setFinished(finished);
                started = true;

                // 3. 从上次结束处继续下载
                long offset = threadInfo.getStart() + finished;
                // Example: length 1000 and finish 600 give offset 600 and Range bytes=600-999.
                // Finish 1000 gives offset 1000, which skips the request and counts as complete.
                if (offset <= threadInfo.getEnd()) {
                    conn = openConnection(url);
                    conn.setRequestProperty("Range", "bytes=" + offset + "-" + threadInfo.getEnd());
                    int code = conn.getResponseCode();
                    // "rw" creates the file if it is missing and keeps existing bytes, which the
                    // seek below relies on.
                    raf = new RandomAccessFile(file, "rw");
                    if (code == HttpURLConnection.HTTP_OK) {
                        // 服务器不支持断点续传，从头下载
                        finished = 0;
                        offset = 0;
                        raf.setLength(0);
                    } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                        SelfLog.e(TAG, "下载失败 responseCode = " + code);
                        // Any code other than 200 or 206 ends here, and the finally block saves
                        // finished unchanged.
                        return;
                    }
                    raf.seek(offset);
                    InputStream is = conn.getInputStream();
                    byte[] buffer = new byte[8192];
                    long lastTime = System.currentTimeMillis();
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        finished += len;
                        // Checked after the write, so the bytes just written are included in the
                        // saved progress.
                        if (isPause) {
                            SelfLog.e(TAG, "已暂停 finished = " + finished);
                            return;
                        }
                        long now = System.currentTimeMillis();
                        // There is at most one database write and one broadcast per 200 ms,
                        // however small the reads are.
                        if (now - lastTime >= UPDATE_INTERVAL) {
                            lastTime = now;
                            dao.updateThread(url, version, finished);
                            // Integer division truncates: 512000 of 1024000 bytes gives 50, and
                            // 999 of 1000 gives 99.
                            int percent = (int) (finished * 100 / length);
                            // 100% 只在下载完成后发送
                            if (percent < 100) {
                                sendProgress(percent);
                            }
                        }
                    }
                    is.close();
                }
                // A stream that ends early, such as on a dropped connection, leaves this false, so
                // the finally block keeps the row for a later resume.
                complete = threadInfo.getStart() + finished >= length;
                if (!complete) {
                    SelfLog.e(TAG, "连接中断 finished = " + finished + " length = " + length);
                }
            } catch (IOException e) {
                SelfLog.e(TAG, "下载异常 : " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        // 忽略
                    }
                }
                mFileInfo.setFinished(finished);
                if (complete) {
                    // With the row gone, a later start for the same url and version downloads
                    // again from byte 0.
                    dao.deleteThread(url, version);
                } else if (started) {
                    // 保存进度，下次 ACTION_START 时续传
                    dao.updateThread(url, version, finished);
                }
            }
            if (complete) {
                // 文件已关闭后再通知，接收方会立即校验文件
                sendProgress(100);
            }
            // Reached only when the try block did not return early, so a pause, a bad length or a
            // bad response code skips this stopSelf. A task that has been replaced also leaves the
            // service running for its successor.
            if (mTask == this) {
                stopSelf(mLastStartId);
            }
        }
    }
}
