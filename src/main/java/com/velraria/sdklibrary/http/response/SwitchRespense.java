/*
 * Switch-check result. open is text, so callers compare it with "0", and a missing data or open is
 * null and never equals "0".
 */
package com.velraria.sdklibrary.http.response;

/**
 * 聚合登录、支付开关检测返回：open为"0"时走聚合渠道
 */
public class SwitchRespense extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String open;

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }
    }
}
