package com.velraria.sdklibrary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * 读取文件内容，文件不存在或读取失败时返回空串
     */
    public static String readString(String path, String charset) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return new String(CommonUtil.readAll(fis), charset);
        } catch (IOException e) {
            SelfLog.e("读取文件失败 " + path + " : " + e.getMessage());
            return "";
        } finally {
            CommonUtil.closeQuietly(fis);
        }
    }

    /**
     * 覆盖写入文件内容
     */
    public static void writeString(String path, String text, String charset) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path, false);
            fos.write(text.getBytes(charset));
            fos.flush();
        } catch (IOException e) {
            SelfLog.e("写入文件失败 " + path + " : " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }

    /**
     * 文件不存在时创建文件（连同所在目录）
     */
    public static void createIfNotExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            SelfLog.e("创建文件失败 " + path + " : " + e.getMessage());
        }
    }
}
