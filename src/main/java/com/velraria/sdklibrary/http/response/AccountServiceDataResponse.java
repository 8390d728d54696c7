/*
 * Response model for customer-service contact data: one DataBean of three text fields on top of
 * the common state and message.
 */
package com.velraria.sdklibrary.http.response;

/**
 * 客服、VIP客服配置的返回（data会缓存在CacheManager）
 */
public class AccountServiceDataResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 客服信息：QQ、电话、微信
     */
    public static class DataBean {
        /**
         * Any of these fields stays null when the server omits it, so callers displaying them must
         * check each one.
         */
        private String qq;
        private String phone;
        private String wechat;

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }
}
