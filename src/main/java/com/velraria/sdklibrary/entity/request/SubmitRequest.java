package com.velraria.sdklibrary.entity.request;

import com.velraria.sdklibrary.entity.role.SubmitRoleData;

/**
 * 上报日志的请求数据：与角色数据同样的字段
 */
public class SubmitRequest extends SubmitRoleData {
}
