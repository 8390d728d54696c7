/*
 * Order created by the aggregate payment call: order id, amount, extra data, callback address,
 * signature and third-party data, all held as strings on top of the common envelope.
 */
package com.velraria.sdklibrary.http.response;

/**
 * 聚合支付下单返回的平台订单信息
 */
public class OrderResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Order fields copied as-is from the response; none are parsed or checked here.
     */
    public static class DataBean {
        private String order_id;
        /**
         * Kept as text, so this model applies no float conversion or rounding; any arithmetic
         * needs explicit parsing.
         */
        private String money;
        private String ext;
        private String notify_url;
        /**
         * Carried through untouched, so it still matches the exact text the server sent.
         */
        private String sign;
        private String third_data;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getThird_data() {
            return third_data;
        }

        public void setThird_data(String third_data) {
            this.third_data = third_data;
        }
    }
}
