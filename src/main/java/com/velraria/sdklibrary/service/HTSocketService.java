/*
 * Keeps a long-lived TCP connection to the server named in the starting intent, logs in as the
 * current user, and reacts to the JSON messages the server pushes. onHandleIntent parses the
 * target, registers a logout listener and starts InitThread, which posts a 30-second watchdog and
 * then opens the socket. ReadThread parses each chunk it reads and switches on its "type". A
 * "ping" is answered and stamps sendTime, a successful "login" triggers the device report, and
 * "pay", "notice" and "kick" are handed to the platform or SDK. The watchdog reconnects when no
 * ping was answered within 30 seconds. A read error other than "Socket closed" also reconnects.
 * mSocket, mReadThread and sendTime are shared by the main-thread watchdog, the reader and the
 * init threads.
 */
package com.velraria.sdklibrary.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.HTGameSDK;
import com.velraria.sdklibrary.callback.SDKEventCallBack;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.event.SDKEvent;
import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.platform.CombinePlatform;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.util.ROMUtil;
import com.velraria.sdklibrary.util.SelfLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description socket长连接
 */

public class HTSocketService extends IntentService {
    private String TAG = "HTSocketService";
    private WeakReference<Socket> mSocket;
    private ReadThread mReadThread;
    private UserData mCurrentUser;
    private String host;
    private int port;
    /**
     * Starts at 0. If no ping arrives before the first watchdog run, the elapsed time since 0 is
     * far above 30000 ms, so that run reconnects.
     */
    private long sendTime = 0;
    private Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a ping answered 10 s before this run leaves 10000 ms < 30000 ms, so the
            // check is simply rescheduled. With no ping for 30 s, the read thread is released,
            // which also removes pending watchdog posts, and a new InitThread posts a fresh one.
            if (System.currentTimeMillis() - sendTime >= 1000 * 30) {
                if (mReadThread != null) {
                    mReadThread.release();
                }
                new InitThread().start();
            } else {
                mHeartHandler.postDelayed(mHeartRunnable, 30000);
            }
        }
    };
    private SDKEventManager mEventManager = SDKEventManager.instance();
    /**
     * A no-argument Handler binds to the looper of the thread that builds it. The service object
     * is created on the main thread, so the watchdog runs there and not on the IntentService
     * worker.
     */
    private Handler mHeartHandler = new Handler();

    public HTSocketService() {
        super("htService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            // Expects "host:port". A missing extra, a missing colon or a non-numeric port throws
            // here before anything is started.
            String[] hostList = intent.getStringExtra("targetHostAndPort").split(":");
            host = hostList[0];
            port = Integer.parseInt(hostList[1]);
            // Captured once per intent and used both for the login payload and for matching kick
            // messages.
            mCurrentUser = UserDataManager.instance(this).getCurrentUser();

            // On logout the socket is closed and the watchdog removed. The resulting "Socket
            // closed" read error is exempted from reconnecting in ReadThread, so the connection
            // stays down.
            mEventManager.addEventListener(getClass().getSimpleName(), new SDKEventCallBack() {
                @Override
                public void distribute(SDKEvent event) {
                    String type = event.getmEventType();
                    switch (type) {
                        case "logout event":
                            if (mReadThread != null) {
                                mReadThread.release();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Connecting blocks, so it runs on InitThread and onHandleIntent returns right away.
            new InitThread().start();
        }
    }

    public void startSocket(String host, int port) {
        // With no target nothing connects. The watchdog InitThread already posted still fires, and
        // since sendTime never advances, each run starts a new attempt 30 s later.
        if (TextUtils.isEmpty(host) || port == 0) {
            return;
        }
        try {
            // A failed connect is only logged; the watchdog posted just before this call retries
            // later.
            Socket socket = new Socket(host, port);
            mSocket = new WeakReference<>(socket);
            mReadThread = new ReadThread(socket);
            mReadThread.start();
            // Login is sent after the reader starts, so the server's "login" reply is always
            // consumed by ReadThread.
            login();
        } catch (Exception ex) {
            SelfLog.e(TAG, ex.toString());
        }
    }

    //发送登陆信息，维持长连接
    public void login() {
        // Produces {"type":"login","data":{"uid":...,"token":...}}.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("type", "login");
            data.put("uid", mCurrentUser.getUid());
            data.put("token", mCurrentUser.getToken());
            json.put("data", data);
            sendMsg(json.toString());
        } catch (JSONException e) {
            SelfLog.e("HTSocketService login == " + e.getMessage());
        }
    }

    /**
     * True only means a write was started on a new thread. Write errors are logged there and never
     * reach the caller. Each message is terminated with "\r\n".
     */
    public boolean sendMsg(String msg) {
        if (null == mSocket || null == mSocket.get()) {
            return false;
        }
        Socket soc = mSocket.get();
        if (soc.isClosed() || soc.isOutputShutdown()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream os = soc.getOutputStream();
                    String message = msg + "\r\n";
                    os.write(message.getBytes());
                    os.flush();
                } catch (IOException e) {
                    SelfLog.e("Socket sendMsg Exception = " + e.getMessage());
                }
            }
        }).start();
        return true;
    }

    /**
     * Closes whichever socket it is given, not necessarily the current field, and also removes
     * every pending watchdog run.
     */
    private void releaseLastSocket(WeakReference<Socket> mSocket) {
        try {
            if (null != mSocket) {
                Socket sk = mSocket.get();
                if (sk != null && !sk.isClosed()) {
                    sk.close();
                }
                if (mHeartHandler != null) {
                    mHeartHandler.removeCallbacks(mHeartRunnable);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The watchdog is posted before connecting, so a connect that fails or hangs is still retried
     * 30 s later.
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            mHeartHandler.postDelayed(mHeartRunnable, 30 * 1000);
            startSocket(host, port);
        }
    }

    private class ReadThread extends Thread {
        private WeakReference<Socket> mWeakSocket;
        /**
         * Cleared by release(); the read loop checks it before each read and stops at the next
         * iteration.
         */
        private boolean isStart = true;

        public ReadThread(Socket socket) {
            mWeakSocket = new WeakReference<Socket>(socket);
        }

        public void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @Override
        public void run() {
            super.run();
            Socket socket = mWeakSocket.get();
            if (null != socket) {
                try {
                    InputStream is = socket.getInputStream();
                    // Each read() result is treated as exactly one JSON message of at most 4096
                    // bytes. A chunk that is not one whole object raises JSONException, which is
                    // logged, and reading continues.
                    byte[] buffer = new byte[1024 * 4];
                    int length;
                    while (!socket.isClosed() && !socket.isInputShutdown()
                            && isStart && ((length = is.read(buffer)) != -1)) {
                        if (length > 0) {
                            // Decoded with the platform default charset; trim strips the "\r\n"
                            // terminator.
                            String message = new String(Arrays.copyOf(buffer, length)).trim();
                            SelfLog.e(TAG, message);

                            try {
                                JSONObject msgJson = new JSONObject(message);
                                String type = msgJson.optString("type");
                                switch (type) {
                                    case "ping":
                                        // Answering the ping also stamps sendTime, which is what
                                        // keeps the watchdog from reconnecting.
                                        sendHeartBeat();
                                        break;
                                    case "login":
                                        int code = msgJson.optInt("code");
                                        // Code 1 means the login was accepted; only then is the
                                        // device report sent.
                                        if (code == 1) {
                                            sendDeviceMsg();
                                        }
                                        break;
                                    case "pay":
                                        // The pay branch does nothing unless the combined
                                        // platform's pay-report flag is set.
                                        if (CombinePlatform.IS_PAY_REPORT) {
                                            SelfLog.e(TAG, "SocketService Pay = " + message);
                                            int payCode = msgJson.optInt("code");
                                            if (payCode == 1) {
                                                JSONObject data = msgJson.optJSONObject("data");
                                                String uid = data.optString("uid");
                                                String moneyStr = data.optString("money");
                                                String order_id = data.optString("order_id");
                                                //服务端推送支付结果，此处上报支付
                                                HTGamePlatform.instance(getApplicationContext()).sendPayReport(getApplicationContext(), uid, moneyStr, order_id);
                                            }
                                        }
                                        break;
                                    case "data":
                                        break;
                                    case "notice":
                                        HTGamePlatform.instance(HTSocketService.this).showNotify(msgJson.optString("data"));
                                        break;
                                    case "kick":
                                        SelfLog.e("kick");
                                        int kickCode = msgJson.optInt("code");
                                        String kickMsg = msgJson.optString("message");
                                        if (kickCode == 1) {
                                            JSONObject kickJson = msgJson.optJSONObject("data");
                                            String kickUid = kickJson.optString("uid");
                                            // Compares against the user captured when the intent
                                            // arrived; kicks for other uids are ignored.
                                            if (kickUid.equals(mCurrentUser.getUid())) {
                                                SelfLog.e("强制下线 = " + kickMsg);
                                                HTGameSDK.defaultSDK().kickUser(kickMsg);
                                            }
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                SelfLog.e(TAG, e.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    SelfLog.e(TAG, e.toString());
                    // A read on a socket closed by release() fails with this message, so
                    // deliberate closes do not loop into a reconnect. An end-of-stream (-1) exits
                    // without an exception and is left for the watchdog to handle.
                    if (!TextUtils.equals(e.getMessage(), "Socket closed")) {
                        release();
                        new InitThread().start();
                    }
                }
            }
        }
    }

    private void sendHeartBeat() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "ping");
            sendMsg(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stamped even when sendMsg returned false, so a ping that could not be written still
        // delays the next reconnect.
        sendTime = System.currentTimeMillis();
    }

    private void sendDeviceMsg() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // Sent once per accepted login as a "data" message that describes the game build, the
            // device, the OS and the network.
            data.put("channel_id", GameParams.GAME_CHANNEL_ID);
            data.put("game_id", GameParams.GAME_ID);
            data.put("package_name", GameParams.GAME_PACKAGE_NAME);
            data.put("package_version", GameParams.GAME_PACKAGE_VERSION);
            data.put("sdk_version", GameParams.GAME_SDK_VERSION);
            data.put("device_id", DevicesUtil.getIMEI(this));
            data.put("uuid", DevicesUtil.getFinalUUID(this));
            data.put("os", "android");
            data.put("os_versions", DevicesUtil.getSysVersion());
            data.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
            data.put("resolution", DevicesUtil.getDisplay(this));
            data.put("producer", Build.MANUFACTURER);
            data.put("device_type", DevicesUtil.getPhoneModel());
            data.put("isp", DevicesUtil.phoneCarrierName(this));
            data.put("network_type", DevicesUtil.getNetworkType(this));
            json.put("type", "data");
            json.put("data", data);
            sendMsg(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
