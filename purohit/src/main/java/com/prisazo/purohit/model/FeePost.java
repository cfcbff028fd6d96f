/*
 * Body for getLeaveApplication.php; Gson writes rollNumber as its only JSON key.
 */
package com.prisazo.purohit.model;

public class FeePost {
    private String rollNumber;

    public FeePost(String rollNumber) {
        this.rollNumber = rollNumber;
    }
}
