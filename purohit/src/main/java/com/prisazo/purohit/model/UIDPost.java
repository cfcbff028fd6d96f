/*
 * Body for getStudentDetails.php; Gson writes uid as its only JSON key.
 */
package com.prisazo.purohit.model;

public class UIDPost {
    private String uid;

    public UIDPost(String uid) {
        this.uid = uid;
    }
}
