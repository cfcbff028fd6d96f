package com.prisazo.purohit.utils;

public class StringUtil {

    // Initials of the first and last word, e.g. "ravi kumar" -> "RK"
    public static String textProfile(String name) {
        if (name == null || name.trim().equals("")) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials = initials + words[words.length - 1].substring(0, 1);
        }
        return initials.toUpperCase();
    }
}
