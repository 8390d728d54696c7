/*
 * Plain holder for a server-selection report: account uid, server id and name, and a timestamp,
 * all as strings.
 */
package com.velraria.sdklibrary.entity.userData;

/**
 * 游戏提交的选服信息
 */
public class SubmitServerData {
    private String uid;
    private String server_id;
    private String server_name;
    /**
     * A String whose unit and format are left to the caller, as nothing here parses it.
     */
    private String timestamp;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
