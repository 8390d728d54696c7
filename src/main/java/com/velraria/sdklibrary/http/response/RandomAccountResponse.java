/*
 * Guest-account result: on top of state and message, data carries the issued username and
 * password. Both are plain strings that stay null if the server omits them.
 */
package com.velraria.sdklibrary.http.response;

/**
 * 游客账号申请的返回
 */
public class RandomAccountResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 申请到的游客账号和密码
     */
    public static class DataBean {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
