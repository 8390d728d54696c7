/*
 * Two string fields, game_id and h5_game_url, with plain accessors; as a BaseResponse subclass it
 * also carries any fields defined there.
 */
package com.velraria.sdklibrary.entity;

import com.velraria.sdklibrary.http.response.BaseResponse;

/**
 * 初始化成功后回调给游戏的信息
 */
public class InitInfo extends BaseResponse {
    private String game_id;
    private String h5_game_url;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getH5_game_url() {
        return h5_game_url;
    }

    public void setH5_game_url(String h5_game_url) {
        this.h5_game_url = h5_game_url;
    }
}
