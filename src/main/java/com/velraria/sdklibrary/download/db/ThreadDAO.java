/*
 * Storage contract for download progress records. Records can be inserted, have their finished
 * count updated by url and version, be listed by version, be checked for existence, and be deleted
 * by url and version.
 */
package com.velraria.sdklibrary.download.db;

import com.velraria.sdklibrary.download.bean.ThreadInfo;

import java.util.List;

public interface ThreadDAO {
    /**
     * 插入线程
     */
    void insertThread(ThreadInfo threadInfo);

    /**
     * 删除线程
     */
    void deleteThread(String url, String version);

    /**
     * 更新线程
     */
    void updateThread(String url, String version, long finished);

    /**
     * 查询文件的线程信息
     */
    List<ThreadInfo> getThread(String version);

    /**
     * 判断线程是否存在
     */
    boolean isExists(String url, String version);
}
