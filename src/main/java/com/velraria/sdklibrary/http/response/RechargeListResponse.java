/*
 * Response model for one page of recharge records. It uses the same data.data nesting as the
 * notice list, so callers read getData().getData().
 */
package com.velraria.sdklibrary.http.response;

import java.util.List;

/**
 * 充值记录列表的返回
 */
public class RechargeListResponse extends BaseResponse {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * 一页充值记录
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * 单条充值记录：addtime为时间戳（秒）
         */
        public static class DataBean {
            private String order_id;
            /**
             * Kept as text, with no numeric parsing in the model.
             */
            private String money;
            /**
             * Seconds as text; turning it into a Date needs parsing and multiplying by 1000, as
             * ServiceQuestionHolder does for notices.
             */
            private String addtime;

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

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }
        }
    }
}
