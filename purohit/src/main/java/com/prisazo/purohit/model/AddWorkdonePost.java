/*
 * Carries one workdone entry as Retrofit posts it to addWorkdone.php, with Gson writing each field
 * under its own name as a JSON key. The draft constructor holds the local record with its id,
 * teacher and subject names and the image and document file lists. The server constructor holds
 * the posted fields plus attachmentPath. This body has a workdoneDate and start and end times,
 * where the assignment body has start and end dates. attachmentPath has no getter, so only Gson
 * reads it.
 */
package com.prisazo.purohit.model;

public class AddWorkdonePost {
    /**
     * Stays 0 when the server constructor is used, yet is still serialized because it is a
     * primitive.
     */
    private int workdoneId;
    private String standard, division, workdoneName, workdoneDate, teacherCode, subjectCode, teacherName, subjectName;
    /**
     * startTime and endTime are plain strings, and nothing here checks their format.
     */
    private String details, startTime, endTime, imageFiles, documentFiles, attachmentPath, status;
    private int notifySms;

    // draft
    public AddWorkdonePost(int workdoneId, String standard, String division, String workdoneName, String workdoneDate,
                           String teacherCode, String subjectCode, String teacherName, String subjectName, String details,
                           String startTime, String endTime, String imageFiles, String documentFiles, String status, int notifySms) {
        // attachmentPath stays null, so Gson leaves it out of the body.
        this.workdoneId = workdoneId;
        this.standard = standard;
        this.division = division;
        this.workdoneName = workdoneName;
        this.workdoneDate = workdoneDate;
        this.teacherCode = teacherCode;
        this.subjectCode = subjectCode;
        this.teacherName = teacherName;
        this.subjectName = subjectName;
        this.details = details;
        this.startTime = startTime;
        this.endTime = endTime;
        this.imageFiles = imageFiles;
        this.documentFiles = documentFiles;
        this.status = status;
        this.notifySms = notifySms;
    }

    // server
    public AddWorkdonePost(String standard, String division, String workdoneName, String workdoneDate, String teacherCode,
                           String subjectCode, String details, String startTime, String endTime, String attachmentPath,
                           String status, int notifySms) {
        // workdoneId stays 0, while teacherName, subjectName, imageFiles and documentFiles stay
        // null; Gson's default settings skip those nulls.
        this.standard = standard;
        this.division = division;
        this.workdoneName = workdoneName;
        this.workdoneDate = workdoneDate;
        this.teacherCode = teacherCode;
        this.subjectCode = subjectCode;
        this.details = details;
        this.startTime = startTime;
        this.endTime = endTime;
        this.attachmentPath = attachmentPath;
        this.status = status;
        this.notifySms = notifySms;
    }

    public int getWorkdoneId() {
        return workdoneId;
    }

    public String getStanadard() {
        return standard;
    }

    public String getDivision() {
        return division;
    }

    public String getWorkdoneName() {
        return workdoneName;
    }

    public String getWorkdoneDate() {
        return workdoneDate;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getDetails() {
        return details;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageFiles() {
        return imageFiles;
    }

    public String getDocumentFiles() {
        return documentFiles;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Sent as a JSON number, not as a boolean.
     */
    public int getNotifySms() {
        return notifySms;
    }
}
