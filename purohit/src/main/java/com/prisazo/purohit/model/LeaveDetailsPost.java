/*
 * Serves both as the body posted to addLeaveApplication.php and as each item Gson reads from the
 * leave array of an answer. The constructor never sets status, so status is filled only when Gson
 * parses it. studentUid is posted but has no getter.
 */
package com.prisazo.purohit.model;

public class LeaveDetailsPost {
    private String studentUid, subject, description, startDate, endDate, status;

    public LeaveDetailsPost(String studentUid, String subject, String description, String startDate, String endDate) {
        this.studentUid = studentUid;
        this.subject = subject;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }
}
