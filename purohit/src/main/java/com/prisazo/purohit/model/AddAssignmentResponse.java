/*
 * Gson fills message from addAssignment.php's answer; the tests send "1" for success.
 */
package com.prisazo.purohit.model;

public class AddAssignmentResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
