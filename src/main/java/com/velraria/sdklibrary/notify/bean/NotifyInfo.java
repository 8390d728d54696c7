/*
 * Local notice record with one constructor per use: the no-argument one for filling by setters and
 * the full one for building a record in one step. Flags are ints and the time is a long, unlike
 * the text fields of the server's article bean.
 */
package com.velraria.sdklibrary.notify.bean;

/**
 * 本地保存的公告：isRead / isStrong 为 1 或 0，publishTime 为秒
 */
public class NotifyInfo {
    /**
     * An int here, while the server sends the id as text.
     */
    private int id;
    /**
     * Flag stored as an int; 1 means read.
     */
    private int isRead;
    /**
     * Seconds, so creating a Date needs multiplying by 1000: 1700000000 becomes 1700000000000 ms.
     */
    private long publishTime;
    /**
     * Int flag, unlike the server's "1" string, so a copy must convert between the two.
     */
    private int isStrong;
    private String title;
    private String color;
    private String shortTitle;
    private String url;

    /**
     * Leaves every flag at 0 and every text at null, so a fresh record counts as unread and not
     * strong.
     */
    public NotifyInfo() {
    }

    public NotifyInfo(int id, int isRead, long publishTime, int isStrong, String title, String color, String shortTitle, String url) {
        this.id = id;
        this.isRead = isRead;
        this.publishTime = publishTime;
        this.isStrong = isStrong;
        this.title = title;
        this.color = color;
        this.shortTitle = shortTitle;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getIsStrong() {
        return isStrong;
    }

    public void setIsStrong(int isStrong) {
        this.isStrong = isStrong;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
