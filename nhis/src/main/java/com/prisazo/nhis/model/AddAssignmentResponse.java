/*
 * Holds one message string. Nothing in the class sets it; getMessage returns it as is.
 */
package com.prisazo.nhis.model;

public class AddAssignmentResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
