/*
 * Shared "<>" separators for joined image, document and byline lists, plus an offline marker.
 */
package com.prisazo.nhis.utils;

public class Constant {
    public static final String IMAGE_SEPARATOR = "<>", DOCUMENT_SEPARATOR = "<>", SEPARATOR = "<>", OFFLINE = "offline";
}
