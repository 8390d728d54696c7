/*
 * Describes one file to download and travels to DownloadService as the serializable "fileinfo"
 * Intent extra. There the service fills length from the server's reported size and finished from
 * saved or live progress.
 */
package com.velraria.sdklibrary.download.bean;

import java.io.Serializable;

/**
 * 要下载的文件：length 为文件总长度，finished 为已下载的字节数
 */
public class FileInfo implements Serializable {
    private int id;
    /**
     * Together with url this keys the saved progress rows, so a new version finds no row and
     * starts a fresh download.
     */
    private String version;
    private String url;
    /**
     * The service appends ".apk" to this name to form the file in its download folder.
     */
    private String fileName;
    private long length;
    /**
     * The task rewrites this in its finally block on every exit from its try block, so after a
     * failure before progress was read it holds 0.
     */
    private long finished;

    public FileInfo(int id, String version, String url, String fileName, long length, long finished) {
        this.id = id;
        this.version = version;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    @Override
    public String toString() {
        return "FileInfo{id=" + id + ", version='" + version + "', url='" + url + "', fileName='" + fileName
                + "', length=" + length + ", finished=" + finished + "}";
    }
}
