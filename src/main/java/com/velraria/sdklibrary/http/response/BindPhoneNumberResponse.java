/*
 * Adds an optional phone string to the common state and message.
 */
package com.velraria.sdklibrary.http.response;

/**
 * 验证码、绑定/解绑手机、修改密码、实名认证、注销等接口的返回
 */
public class BindPhoneNumberResponse extends BaseResponse {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
