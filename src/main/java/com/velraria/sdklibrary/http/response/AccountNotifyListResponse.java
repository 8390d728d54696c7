/*
 * Response model for one page of articles, nested as data.data. ServiceQuestionHolder reads the
 * title and addtime of each DataBean to build a row.
 */
package com.velraria.sdklibrary.http.response;

import java.util.List;

/**
 * 公告、攻略等文章列表的返回
 */
public class AccountNotifyListResponse extends BaseResponse {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * 一页文章列表
     */
    public static class DataBeanX {
        /**
         * The list sits one level below the outer data, so callers read getData().getData(), and
         * either level can be null.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * 单条文章：addtime为时间戳，isstrong为"1"时强提示
         */
        public static class DataBean {
            /**
             * The id is text here, while NotifyInfo stores it as an int, so copying an entry there
             * needs parsing.
             */
            private String id;
            private String title;
            private String shorttitle;
            private String color;
            private String url;
            /**
             * Kept as text. ServiceQuestionHolder treats it as seconds and shows the raw text when
             * it is not a number.
             */
            private String addtime;
            /**
             * Compared as the string "1", not as a number. A null value counts as not strong.
             */
            private String isstrong;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShorttitle() {
                return shorttitle;
            }

            public void setShorttitle(String shorttitle) {
                this.shorttitle = shorttitle;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getIsstrong() {
                return isstrong;
            }

            public void setIsstrong(String isstrong) {
                this.isstrong = isstrong;
            }
        }
    }
}
