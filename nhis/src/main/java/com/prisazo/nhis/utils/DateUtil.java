package com.prisazo.nhis.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    // "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" -> "dd MMM yyyy"
    public static String FormatDateGetrequest(String date) {
        return format(date, "dd MMM yyyy");
    }

    // "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" -> "dd-MM-yyyy"
    public static String FormatDateGetData(String date) {
        return format(date, "dd-MM-yyyy");
    }

    private static String format(String date, String pattern) {
        if (date == null) {
            return "";
        }
        try {
            // not lenient: "05-03-2024" or "2024-02-30" is no server date and stays as it is
            SimpleDateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            serverDate.setLenient(false);
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(serverDate.parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
