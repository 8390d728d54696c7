/*
 * Response model for the gift list. It adds a list of GiftData to the state and message of
 * BaseResponse, and every field is filled through its setter.
 */
package com.velraria.sdklibrary.http.response;

import java.util.List;

/**
 * 礼包列表的返回（会整体缓存在CacheManager）
 */
public class AccountGiftListResponse extends BaseResponse {
    /**
     * Stays null when the JSON has no data field, so callers must check it before iterating.
     */
    private List<GiftData> data;

    public List<GiftData> getData() {
        return data;
    }

    public void setData(List<GiftData> data) {
        this.data = data;
    }

    /**
     * 礼包信息：received为已领取，code为领取后的礼包码
     */
    public static class GiftData {
        /**
         * Primitive, so an absent id reads as 0.
         */
        private int giftId;
        private String name;
        private String content;
        /**
         * Only meaningful once received is true; until then it may be null.
         */
        private String code;
        /**
         * Primitive, so an absent flag reads as false, meaning not received.
         */
        private boolean received;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isReceived() {
            return received;
        }

        public void setReceived(boolean received) {
            this.received = received;
        }
    }
}
