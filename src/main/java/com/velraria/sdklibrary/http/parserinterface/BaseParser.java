package com.velraria.sdklibrary.http.parserinterface;

/**
 * 数据解析器：把返回的文本转换为需要的对象
 */
public interface BaseParser<T> {

    /**
     * @param content 返回的文本
     * @return 解析后的对象
     * @throws Exception 解析失败
     */
    T parse(String content) throws Exception;
}
