/*
 * User data shared by several login flows. auth, phone and phone_hint arrive as the strings "true"
 * or "false" and must be compared as text, for example "true".equals(getAuth()). vip is a real
 * boolean that defaults to false when absent. Every other field is plain text that stays null when
 * missing.
 */
package com.velraria.sdklibrary.http.response;

/**
 * 登录、自动登录、注册、手机登录、聚合登录的返回
 */
public class LoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 登录用户信息：auth、phone、phone_hint为"true"/"false"字符串
     * socket_ip为长连接的host:port
     */
    public static class DataBean {
        private String uid;
        private String token;
        private String username;
        private String password;
        /**
         * Text flag, not a boolean; a null value equals neither "true" nor "false".
         */
        private String auth;
        private String phone;
        /**
         * Primitive, so an absent key reads as false.
         */
        private boolean vip;
        /**
         * Same string-flag convention as auth.
         */
        private String phone_hint;
        private String code;
        private String verify_url;
        private String sign;
        /**
         * Host and port are packed into one string, so a caller has to split them before
         * connecting.
         */
        private String socket_ip;
        private String openid;
        private String third_data;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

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

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public String getPhone_hint() {
            return phone_hint;
        }

        public void setPhone_hint(String phone_hint) {
            this.phone_hint = phone_hint;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getVerify_url() {
            return verify_url;
        }

        public void setVerify_url(String verify_url) {
            this.verify_url = verify_url;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSocket_ip() {
            return socket_ip;
        }

        public void setSocket_ip(String socket_ip) {
            this.socket_ip = socket_ip;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getThird_data() {
            return third_data;
        }

        public void setThird_data(String third_data) {
            this.third_data = third_data;
        }
    }
}
