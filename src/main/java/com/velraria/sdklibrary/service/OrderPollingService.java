/*
 * Polls the status of a pending order after payment, widening the gap between rounds.
 * onHandleIntent takes the LocalOrderInfo from the intent, registers logout listeners that stop
 * polling, and starts InitThread. Each InitThread posts mHeartRunnable on the main-thread handler
 * with a delay of (loopTime+1)*5 s and then runs startPolling, which sends and stamps sendTime.
 * When the runnable fires, it increments loopTime and starts another InitThread if the required
 * gap has passed and the last send is under an hour old. Otherwise it stops polling for good.
 */
package com.velraria.sdklibrary.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velraria.sdklibrary.GlobalConstance;
import com.velraria.sdklibrary.callback.SDKEventCallBack;
import com.velraria.sdklibrary.entity.pay.LocalOrderInfo;
import com.velraria.sdklibrary.event.SDKEvent;
import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.util.SelfLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 订单轮询服务：间隔为(轮询次数+1)*5s，距上次发送超过1小时后停止轮询
 */

public class OrderPollingService extends IntentService {
    private String TAG = "OrderPollingTag";
    private LocalOrderInfo mOrderInfo;
    private long sendTime = 0;      //上次发送时间
    /**
     * Counts completed rounds and sets the next interval: after n rounds the delay is (n+1)*5 s,
     * giving 5, 10, 15 s and so on.
     */
    private int loopTime = 0;
    private Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            // Both bounds are measured from sendTime. Example: with loopTime 1 the gap must be at
            // least 10000 ms. If sendTime was never stamped because the callback address was
            // empty, the gap since 0 exceeds 3600000 ms and polling stops.
            if (System.currentTimeMillis() - sendTime >= (loopTime + 1) * 5 * 1000 && System.currentTimeMillis() - sendTime < 3600 * 1000) {
                loopTime++;
                SelfLog.e("loopTime = " + loopTime);
                new InitThread().start();
            } else {
                stopPolling();
            }
        }
    };
    private SDKEventManager mEventManager = SDKEventManager.instance();
    /**
     * Created while the service is constructed on the main thread, so the runnable executes on the
     * main looper.
     */
    private Handler mHeartHandler = new Handler();

    public OrderPollingService() {
        super("orderService");
    }

    @Override
    public void onDestroy() {
        SelfLog.e(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            mOrderInfo = (LocalOrderInfo) intent.getSerializableExtra("orderInfo");
            SelfLog.e("OrderPollingService LocalOrderInfo == " + mOrderInfo);

            mEventManager.addEventListener(getClass().getSimpleName(), new SDKEventCallBack() {
                @Override
                public void distribute(SDKEvent event) {
                    String type = event.getmEventType();
                    switch (type) {
                        case "logout event":
                            // Both logout kinds end polling the same way.
                            stopPolling();
                            break;
                        case "combine logout event":
                            stopPolling();
                            break;
                        default:
                            break;
                    }
                }
            });
            new InitThread().start();
        }
    }

    private void stopPolling() {
        SelfLog.e("stopPolling");
        // Nulling the handler and runnable makes any later stopPolling call a no-op.
        if (null != mHeartHandler) {
            mHeartHandler.removeCallbacks(mHeartRunnable);
            mHeartHandler = null;
            mHeartRunnable = null;
        }
    }

    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each InitThread is a new thread, so preparing a looper here never meets one that
            // already exists.
            Looper.prepare();
            mHeartHandler.postDelayed(mHeartRunnable, (loopTime + 1) * 5 * 1000);
            if (mOrderInfo != null) {
                startPolling();
            }
            // 心跳由主线程的Handler执行，本线程的Looper没有消息：退出它，loop()随即返回，线程结束
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    private void startPolling() {
        SelfLog.e(TAG, "startPolling");
        // With no callback address nothing is sent and sendTime keeps its old value.
        if (TextUtils.isEmpty(GlobalConstance.COMBINE_PAY_CALLBACK)) {
            SelfLog.e("回调地址为空，请检查!");
        } else {
            pollingHttpPost(mOrderInfo);
            sendTime = System.currentTimeMillis();
        }
    }

    public void pollingHttpPost(LocalOrderInfo orderInfo) {
        // Only an order with status "1" goes on. The service's order is then replaced by the
        // platform's shared mOrderInfo, and that copy is re-checked for status "1".
        if (orderInfo.getStatus().equals("1")) {
            mOrderInfo = HTGamePlatform.mOrderInfo;
            if (null != mOrderInfo && mOrderInfo.getStatus().equals("1")) {
                String orderId = mOrderInfo.getOrder_id();
                String ext = mOrderInfo.getExt();
                SelfLog.e("Data == " + mOrderInfo.getData());
                Map<String, String> requestParams = new HashMap<>();
            }
        }
    }
}
