/*
 * Model of the init response. data holds the server time, the game config and update info, with
 * each nested bean matching the JSON keys through snake_case setter names. Primitive fields
 * default to 0 when their key is absent, while strings and beans stay null. So a missing update
 * block reads as a null getUpdate(), not as empty objects.
 */
package com.velraria.sdklibrary.http.response;

/**
 * 初始化接口返回
 */
public class InitResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * server_time为服务器时间（秒）
     */
    public static class DataBean {
        /**
         * Seconds as text. Compare it to local time only after parsing and multiplying by 1000:
         * "1700000000" becomes 1700000000000 ms, the unit System.currentTimeMillis uses.
         */
        private String server_time;
        private ConfigBean config;
        private UpdateBean update;

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public UpdateBean getUpdate() {
            return update;
        }

        public void setUpdate(UpdateBean update) {
            this.update = update;
        }

        /**
         * 游戏配置：is_adult为2时需要实名认证
         */
        public static class ConfigBean {
            /**
             * A missing key leaves 0, which differs from 2, so absence does not require real-name
             * verification.
             */
            private int is_adult;

            public int getIs_adult() {
                return is_adult;
            }

            public void setIs_adult(int is_adult) {
                this.is_adult = is_adult;
            }
        }

        /**
         * 版本更新信息
         */
        public static class UpdateBean {
            /**
             * Each update kind is independent, and any of the three can be null.
             */
            private FullBean full;
            private HotBean hot;
            private H5Bean h5;

            public FullBean getFull() {
                return full;
            }

            public void setFull(FullBean full) {
                this.full = full;
            }

            public HotBean getHot() {
                return hot;
            }

            public void setHot(HotBean hot) {
                this.hot = hot;
            }

            public H5Bean getH5() {
                return h5;
            }

            public void setH5(H5Bean h5) {
                this.h5 = h5;
            }

            /**
             * 整包(apk)更新：type为2时强制更新
             */
            public static class FullBean {
                /**
                 * The download address, the checksum, the size and the versions are all kept as
                 * text, with no parsing or validation in this model.
                 */
                private String download;
                private String package_md5;
                private String package_size;
                private String package_version;
                private String sdk_version;
                private String description;
                /**
                 * Defaults to 0 when absent, which is not 2, so a missing type never forces an
                 * update.
                 */
                private int type;

                public String getDownload() {
                    return download;
                }

                public void setDownload(String download) {
                    this.download = download;
                }

                public String getPackage_md5() {
                    return package_md5;
                }

                public void setPackage_md5(String package_md5) {
                    this.package_md5 = package_md5;
                }

                public String getPackage_size() {
                    return package_size;
                }

                public void setPackage_size(String package_size) {
                    this.package_size = package_size;
                }

                public String getPackage_version() {
                    return package_version;
                }

                public void setPackage_version(String package_version) {
                    this.package_version = package_version;
                }

                public String getSdk_version() {
                    return sdk_version;
                }

                public void setSdk_version(String sdk_version) {
                    this.sdk_version = sdk_version;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * 热更新信息（暂未使用其内容）
             */
            public static class HotBean {
            }

            /**
             * H5游戏地址更新：type 0不生效，1立刻生效，2选择渠道生效
             * update_time为毫秒时间戳
             */
            public static class H5Bean {
                /**
                 * Defaults to 0 when absent.
                 */
                private int new_game_id;
                private String game_url;
                /**
                 * Already in milliseconds, so unlike server_time it can be compared directly with
                 * System.currentTimeMillis.
                 */
                private long update_time;
                /**
                 * An absent type reads as 0, the value that means not in effect.
                 */
                private int type;

                public int getNew_game_id() {
                    return new_game_id;
                }

                public void setNew_game_id(int new_game_id) {
                    this.new_game_id = new_game_id;
                }

                public String getGame_url() {
                    return game_url;
                }

                public void setGame_url(String game_url) {
                    this.game_url = game_url;
                }

                public long getUpdate_time() {
                    return update_time;
                }

                public void setUpdate_time(long update_time) {
                    this.update_time = update_time;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
