/*
 * Keeps a game's local payment orders in one in-memory LinkedHashMap keyed by order id and mirrors
 * it to a UTF-8 JSON file under the SD card path, in a folder per GAME_ID and GAME_PLATFORM. The
 * single instance loads the file once at construction, drops orders whose update time is over 30
 * whole days old, and writes the rest back. updateOrderData and removeOrderData edit the map and
 * then rewrite the whole file. Insertion order is kept on disk and on reload, so list readers and
 * getLastOrderInfo see orders in the order they were last put.
 */
package com.velraria.sdklibrary.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.entity.pay.LocalOrderInfo;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.util.FileUtil;
import com.velraria.sdklibrary.util.SelfLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义订单管理器
 */
public class OrderDataManager {
    private static volatile OrderDataManager mOrderManager;
    private static String TEMP_TAG = "ORDER_TAG";
    /**
     * 当前订单
     */
    private LocalOrderInfo mCurrentOrder;
    /**
     * 用户订单列表
     */
    private LinkedHashMap<String, LocalOrderInfo> mOrderMap;
    /**
     * 程序上下文
     */
    private Context mContext;
    /**
     * 文件存储地址
     */
    private String savePath = DevicesUtil.getSDCardPath() + "/CWGAME/" + GameParams.GAME_ID + "/" + GameParams.GAME_PLATFORM + "/";
    /**
     * 订单存储文件
     */
    private String filePath = savePath + "order";

    private OrderDataManager(Context context) {
        this.mContext = context;
        // getOrderMap returns null for an empty or new file, so an empty map takes its place; the
        // mutating methods rely on mOrderMap being non-null.
        mOrderMap = getOrderMap();
        if (mOrderMap == null) {
            mOrderMap = new LinkedHashMap<>();
        }
        SelfLog.e("订单大小 == " + mOrderMap.size());
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; only the first
     * caller's Context is kept and later arguments are ignored.
     */
    public static OrderDataManager instance(Context context) {
        if (mOrderManager == null) {
            synchronized (OrderDataManager.class) {
                if (mOrderManager == null) {
                    mOrderManager = new OrderDataManager(context);
                }
            }
        }
        return mOrderManager;
    }

    //==============================private method================================================================================================

    /**
     * 保存订单
     *
     * @param mMap 订单集合
     */
    private void saveOrderMap(LinkedHashMap mMap) {
        String orderData = JSON.toJSONString(mMap);
        File orderDirectoryFile = new File(savePath);
        File orderInfoFile = new File(filePath);
        try {
            // The folder and file are made before writing; an IOException here is only printed and
            // FileUtil.writeString still runs.
            if (!orderDirectoryFile.exists()) orderDirectoryFile.mkdirs();
            if (!orderInfoFile.exists()) orderInfoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileUtil.writeString(filePath, orderData, "utf-8");
    }

    /**
     * 获取本地订单数据
     *
     * @return 订单数据
     */
    private LinkedHashMap<String, LocalOrderInfo> getOrderMap() {
        LinkedHashMap<String, LocalOrderInfo> map = new LinkedHashMap<>();
        File orderDirectoryFile = new File(savePath);
        File orderInfoFile = new File(filePath);
        try {
            // Creating the file first means the read below sees an existing, empty file on first
            // run.
            if (!orderDirectoryFile.exists()) orderDirectoryFile.mkdirs();
            if (!orderInfoFile.exists()) orderInfoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = FileUtil.readString(filePath, "utf-8");
        if (TextUtils.isEmpty(result)) {
            map = null;
        } else {
            // OrderedField keeps the file's key order, so the LinkedHashMap rebuilt below matches
            // the saved order; each value is turned back into text and parsed again as a
            // LocalOrderInfo.
            Map resultMap = JSON.toJavaObject(JSON.parseObject(result, Feature.OrderedField), Map.class);
            for (Object key : resultMap.keySet()) {
                LocalOrderInfo orderDate = JSON.toJavaObject(JSON.parseObject(resultMap.get(key).toString()), LocalOrderInfo.class);
                // 如果大于30没操作（付款或取消)直接清理
                if ((System.currentTimeMillis() - Long.valueOf(orderDate.getUpdateTime())) / (1000 * 60 * 60 * 24) <= 30) { // ms
                    // Age is in whole days, from integer division of milliseconds by 86,400,000:
                    // an order updated 30 days 23 hours ago gives 30 and is kept, one updated 31
                    // days ago gives 31 and is left out.
                    map.put((String) key, orderDate);
                }
            }
            // The pruned map is written back at once, so expired orders leave the file too.
            saveOrderMap(map);
        }
        return map;
    }


    //==============================订单刷新================================================================================================


    /**
     * 更新并保存订单信息
     *
     * @param mOrderData 订单信息
     */
    public void updateOrderData(LocalOrderInfo mOrderData) {
        // A plain put on an existing key keeps its old position, so the entry is removed first;
        // the updated order moves to the end and becomes what getLastOrderInfo returns.
        if (mOrderMap.containsKey(mOrderData.getOrder_id())) {
            mOrderMap.remove(mOrderData.getOrder_id());
        }
        mOrderMap.put(mOrderData.getOrder_id(), mOrderData);
        saveOrderMap(mOrderMap);
    }

    /**
     * 保存指定的订单集合
     *
     * @param mMap 订单集合
     */
    public void updateOrderMap(LinkedHashMap<String, LocalOrderInfo> mMap) {
        // Null or empty maps are ignored. Only the file is written; mOrderMap is not replaced, so
        // the next updateOrderData or removeOrderData writes mOrderMap over the file again.
        if (mMap != null && mMap.size() > 0) {
            saveOrderMap(mMap);
        }
    }

    /**
     * 移除订单数据
     *
     * @param order_id 订单号
     */
    public void removeOrderData(String order_id) {
        // An unknown id leaves the map as it is but still rewrites the file.
        mOrderMap.remove(order_id);
        saveOrderMap(mOrderMap);
    }

    /**
     * 通过订单号获取订单信息
     *
     * @return 订单信息
     */
    public LocalOrderInfo getOrderData(String order_id) {
        return mOrderMap.get(order_id);
    }


    /**
     * 获取当前订单
     *
     * @return 当前订单信息
     */
    public LocalOrderInfo getCurrentOrder() {
        return mCurrentOrder;
    }

    /**
     * 设置当前订单
     *
     * @param mOrder 当前订单信息
     */
    public void setCurrentOrder(LocalOrderInfo mOrder) {
        mCurrentOrder = mOrder;
    }

    /**
     * 获取当前游戏渠道所有订单列表
     *
     * @return 订单列表
     */
    public List<LocalOrderInfo> getOrderList() {
        // Returns a new list of the values in map order, empty rather than null when there are no
        // orders.
        List<LocalOrderInfo> mOrderList = new ArrayList<>();
        if (mOrderMap == null || mOrderMap.size() == 0) {
        } else {
            for (Map.Entry<String, LocalOrderInfo> entry : mOrderMap.entrySet()) {
                mOrderList.add(entry.getValue());
            }
        }
        return mOrderList;
    }

    /**
     * 获取当前用户所有订单列表
     *
     * @return 订单列表
     */
    public List<LocalOrderInfo> getUserOrderList(String uid) {
        List<LocalOrderInfo> mOrderList = new ArrayList<>();
        if (mOrderMap == null || mOrderMap.size() == 0) {
        } else {
            for (Map.Entry<String, LocalOrderInfo> entry : mOrderMap.entrySet()) {
                LocalOrderInfo oi = entry.getValue();
                // Only orders of this uid with status "-1" count; getUid and getStatus must be
                // non-null here.
                if (oi.getUid().equals(uid) && oi.getStatus().equals("-1")) {
                    // Same whole-day rule as the load step with a limit of 3: 3 days 23 hours
                    // gives 3 and is kept, 4 days gives 4 and is skipped.
                    if ((System.currentTimeMillis() - Long.valueOf(oi.getUpdateTime())) / (1000 * 60 * 60 * 24) <= 3) { // ms = 3天
                        mOrderList.add(entry.getValue());
                    }
                }
            }
        }
        return mOrderList;
    }

    /**
     * 获取最后一笔订单
     *
     * @return 最后一笔订单，没有则为null
     */
    public LocalOrderInfo getLastOrderInfo() {
        LocalOrderInfo lastOrder = null;
        List<LocalOrderInfo> orderList = getOrderList();
        if (orderList != null) {
            if (orderList.size() > 0) {
                // The last element is the order most recently added or moved to the end by
                // updateOrderData; null when there are no orders.
                lastOrder = orderList.get(orderList.size() - 1);
            }
        }
        return lastOrder;
    }

}
