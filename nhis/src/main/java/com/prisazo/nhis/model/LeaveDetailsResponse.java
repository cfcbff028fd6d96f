/*
 * Wraps a list of leave entries. getLeave returns the list itself, or null if it was never set.
 */
package com.prisazo.nhis.model;

import java.util.List;

public class LeaveDetailsResponse {
    private List<LeaveDetailsPost> leave;

    public List<LeaveDetailsPost> getLeave() {
        return leave;
    }
}
