/*
 * Gson fills leave from the answer's leave array; it is null if that key is absent.
 */
package com.prisazo.purohit.model;

import java.util.List;

public class LeaveDetailsResponse {
    private List<LeaveDetailsPost> leave;

    public List<LeaveDetailsPost> getLeave() {
        return leave;
    }
}
