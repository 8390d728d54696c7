/*
 * Mutable holder for the payment parameters a game passes in. Every field is a String and the
 * setters do no checking, so each field stays null until set.
 */
package com.velraria.sdklibrary.entity.pay;

/**
 * 游戏传入的支付参数：total_fee单位为分，ext为透传参数
 */
public class PayInfo {
    private String uid;
    private String server_id;
    private String role_id;
    private String role_name;
    /**
     * The level arrives as text; compare levels only after parsing, because "10" sorts before "9"
     * as a string.
     */
    private String role_level;
    /**
     * Whole cents as text, for example "600" is 6.00, so parse it as an integer count of cents.
     */
    private String total_fee;
    private String cp_order_num;
    private String ext;
    private String appstore_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getCp_order_num() {
        return cp_order_num;
    }

    public void setCp_order_num(String cp_order_num) {
        this.cp_order_num = cp_order_num;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAppstore_id() {
        return appstore_id;
    }

    public void setAppstore_id(String appstore_id) {
        this.appstore_id = appstore_id;
    }
}
