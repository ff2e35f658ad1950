package com.wang.cookbook.until;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串和日期
 */
public class StrUtils {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A day in Chinese form, e.g. "2024年12月10日".
     */
    public static String getJourneyDateZH1(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }

    /**
     * A day as the server's queries take it, e.g. "2024-12-10".
     */
    public static String getConsumeHisDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
