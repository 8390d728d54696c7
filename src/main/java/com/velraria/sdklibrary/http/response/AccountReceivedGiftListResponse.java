/*
 * List of gifts already received, each holding only a name and a code. Its GiftData has the same
 * simple name as the one in AccountGiftListResponse, so imports must pick the right class.
 */
package com.velraria.sdklibrary.http.response;

import java.util.List;

/**
 * 已领取礼包列表的返回
 */
public class AccountReceivedGiftListResponse extends BaseResponse {
    private List<GiftData> data;

    public List<GiftData> getData() {
        return data;
    }

    public void setData(List<GiftData> data) {
        this.data = data;
    }

    /**
     * 已领取的礼包：名称和礼包码
     */
    public static class GiftData {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
