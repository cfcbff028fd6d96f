/*
 * Request body for the student details call; Gson sends its one field as {"uid": ...}.
 */
package com.prisazo.nhis.model;

public class UIDPost {
    private String uid;

    public UIDPost(String uid) {
        this.uid = uid;
    }
}
