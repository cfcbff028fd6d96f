/*
 * All three separators share one value, so text joined with one of them splits the same way with
 * any of them.
 */
package com.prisazo.purohit.utils;

public class Constant {
    public static final String IMAGE_SEPARATOR = "<>", DOCUMENT_SEPARATOR = "<>", SEPARATOR = "<>", OFFLINE = "offline";
}
