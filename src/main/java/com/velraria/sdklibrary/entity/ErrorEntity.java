/*
 * Carries one error as an ERROR_TYPE value plus a message text, on top of whatever BaseResponse
 * defines; both fields are null until set.
 */
package com.velraria.sdklibrary.entity;

import com.velraria.sdklibrary.http.response.BaseResponse;

/**
 * "error event"携带的错误信息：errorType为空时只提示errorMsg
 */
public class ErrorEntity extends BaseResponse {
    private ERROR_TYPE errorType;
    private String errorMsg;

    public ERROR_TYPE getErrorType() {
        return errorType;
    }

    public void setErrorType(ERROR_TYPE errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 错误类型
     */
    public enum ERROR_TYPE {
        ERROR_INIT, ERROR_SWITCH, ERROR_LOGIN, ERROR_PAY, ERROR_REGISTER, ERROR_LOGOUT, ERROR_CONTEXT
    }
}
