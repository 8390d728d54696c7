/*
 * Common envelope that every response model here extends. state is text, so success checks compare
 * strings, not numbers.
 */
package com.velraria.sdklibrary.http.response;

/**
 * 接口返回的公共部分：state为"1"表示成功，msg为提示信息
 */
public class BaseResponse {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
