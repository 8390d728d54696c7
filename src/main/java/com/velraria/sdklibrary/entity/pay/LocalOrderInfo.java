/*
 * Serializable record of one saved order in which every field is a String, including the numeric
 * status and the millisecond timestamp, so callers must parse them before comparing.
 */
package com.velraria.sdklibrary.entity.pay;

import java.io.Serializable;

/**
 * 本地保存的订单（用于补单轮询）
 * status：1待回调，2回调成功，0回调失败；updateTime为毫秒时间戳，data为渠道支付参数JSON
 */
public class LocalOrderInfo implements Serializable {
    /**
     * Fixed, so data serialized earlier can still be read after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String order_id;
    private String uid;
    /**
     * Compare with equals against "1", "2" or "0"; a null status matches none of them.
     */
    private String status;
    private String updateTime;
    private String ext;
    private String data;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
