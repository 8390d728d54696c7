package com.velraria.sdklibrary.notify.db;

import com.velraria.sdklibrary.notify.bean.NotifyInfo;

import java.util.List;

/**
 * Notices are addressed by notify_id, not by the row _id. Because notify_id is not unique in the
 * table, id-based deletes and updates act on every row sharing it. getNotify pages start at 1.
 */
public interface NotifyDAO {

    /**
     * 插入一条公告
     *
     * @param notifyInfo
     */
    void insertNotify(NotifyInfo notifyInfo);

    /**
     * 批量插入新的公告
     *
     * @param notifyInfos
     */
    void insertNotifyList(List<NotifyInfo> notifyInfos);

    /**
     * 根据公告ID删除公告
     *
     * @param id
     */
    void deleteNotify(int id);

    /**
     * 删除不同的公告
     *
     * @param notifyInfos
     */
    void removeDifferent(List<NotifyInfo> notifyInfos);

    /**
     * 根据公告ID批量删除公告
     *
     * @param ids
     */
    void deleteDifNotifys(List<Integer> ids);

    /**
     * 清空公告
     */
    void clearNotify();

    /**
     * 更新公告
     *
     * @param id
     * @param isRead
     */
    void updateNotify(int id, boolean isRead);

    /**
     * 获取公告列表
     *
     * @param cur  当前页
     * @param size 每页条目个数
     * @return
     */
    List<NotifyInfo> getNotify(int cur, int size);

    /**
     * 获取当前数据库中总的公告数量
     *
     * @return
     */
    int getNotifySize();

    /**
     * 判断公告是否存在
     *
     * @param notifyId
     * @return
     */
    boolean isExists(int notifyId);

}
