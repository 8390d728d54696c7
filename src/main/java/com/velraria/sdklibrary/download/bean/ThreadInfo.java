/*
 * Mirrors one thread_info row. Rows that DownloadService creates use start 0 and end length - 1,
 * so start + finish is the next byte to fetch, and the download is complete once that reaches
 * length. For example, start 0 and finish 4096 resume at byte 4096.
 */
package com.velraria.sdklibrary.download.bean;

/**
 * 下载线程的进度：从 start 到 end（含）的字节段，已下载 finish 字节
 */
public class ThreadInfo {
    private int id;
    private String version;
    private String url;
    private long start;
    private long end;
    /**
     * Counted from start, not from byte 0 of the file, and checked against the file's size on disk
     * before a resume.
     */
    private long finish;

    public ThreadInfo() {
    }

    public ThreadInfo(int id, String version, String url, long start, long end, long finish) {
        this.id = id;
        this.version = version;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finish = finish;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }
}
