package com.velraria.sdklibrary.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonUtil {

    /**
     * 渠道文件在apk的META-INF下的名字前缀，例如 META-INF/htchannel 或 META-INF/htchannel.json
     */
    private static final String META_INF_CHANNEL = "META-INF/htchannel";

    /**
     * 读取assets下的文本文件，读取失败时返回空串
     */
    public static String getAssetJson(String fileName, Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            return new String(readAll(is), "UTF-8");
        } catch (IOException e) {
            SelfLog.e("读取assets文件失败 " + fileName + " : " + e.getMessage());
            return "";
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 读取apk中META-INF下的渠道文件（JSON），没有渠道文件或读取失败时返回null
     */
    public static JSONObject getMetaInfChannel(Context context) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().startsWith(META_INF_CHANNEL)) {
                    InputStream is = zipFile.getInputStream(entry);
                    try {
                        return new JSONObject(new String(readAll(is), "UTF-8"));
                    } finally {
                        closeQuietly(is);
                    }
                }
            }
        } catch (Exception e) {
            SelfLog.e("读取META-INF渠道文件失败 : " + e.getMessage());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
        return null;
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd hh:mm:ss）是否不在同一天，
     * 任一为空或无法解析时返回false
     */
    public static boolean isNextDay(String pausedTime, String resumedTime) {
        if (pausedTime == null || resumedTime == null) {
            return false;
        }
        // 只比较日期部分，所以12小时制与24小时制的时间都可以按同一格式解析
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar paused = Calendar.getInstance();
            paused.setTime(format.parse(pausedTime));
            Calendar resumed = Calendar.getInstance();
            resumed.setTime(format.parse(resumedTime));
            return paused.get(Calendar.YEAR) != resumed.get(Calendar.YEAR)
                    || paused.get(Calendar.DAY_OF_YEAR) != resumed.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Map转JSON字符串
     */
    public static String getJsonToken(Map<String, String> map) {
        return JSON.toJSONString(map);
    }

    /**
     * 按格式返回当前时间
     */
    public static String formatCurDateStr(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 返回只在其中一个集合中出现的id
     */
    public static List<Integer> getListDiffrent(List<Integer> list1, List<Integer> list2) {
        Set<Integer> set1 = new HashSet<>(list1);
        Set<Integer> set2 = new HashSet<>(list2);
        List<Integer> diff = new ArrayList<>();
        for (Integer id : set1) {
            if (!set2.contains(id)) {
                diff.add(id);
            }
        }
        for (Integer id : set2) {
            if (!set1.contains(id)) {
                diff.add(id);
            }
        }
        return diff;
    }

    /**
     * 密码规则：6-16位字母或数字
     */
    public static boolean isPasswordCorrect(String password) {
        return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
    }

    /**
     * 屏幕方向，Configuration.ORIENTATION_LANDSCAPE / ORIENTATION_PORTRAIT
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}
