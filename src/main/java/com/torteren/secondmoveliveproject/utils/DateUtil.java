/*
 * Date helpers for yyyy-MM-dd strings, using the device's default time zone.
 */
package com.torteren.secondmoveliveproject.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具: 日期字符串格式为 yyyy-MM-dd.
 */
public class DateUtil {

    /* 把 yyyy-MM-dd 拆成 [年, 月, 日], 月从 1 开始 */
    public static List<Integer> parseDate(String date) {
        List<Integer> list = new ArrayList<>();
        // Splits on every dash and trims each part, so "07" becomes 7. The list has as many
        // entries as there are parts, and a part that is not a number throws
        // NumberFormatException.
        for (String part : date.trim().split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }

    /* 今天, yyyy-MM-dd */
    public static String getCurrentDate() {
        // Locale.CHINA keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /* 今年 */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
