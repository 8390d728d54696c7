package com.velraria.sdklibrary.util;

import java.io.ByteArrayOutputStream;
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
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return new String(bos.toByteArray(), charset);
        } catch (IOException e) {
            SelfLog.e("读取文件失败 " + path + " : " + e.getMessage());
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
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
