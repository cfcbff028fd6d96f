/*
 * Gson fills message from the JSON answer of addWorkdone.php.
 */
package com.prisazo.purohit.model;

public class AddWorkdoneResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
