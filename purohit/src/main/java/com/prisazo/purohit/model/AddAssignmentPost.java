/*
 * Carries one assignment as Retrofit posts it to addAssignment.php. Gson writes each field under
 * its own name as a JSON key, such as assignmentName, attachmentPath and notifySms. The two
 * constructors fill different subsets. One holds a local draft with its id, teacher and subject
 * names and file lists. The other holds what the post needs, plus attachmentPath. attachmentPath
 * has no getter, so only Gson reads it.
 */
package com.prisazo.purohit.model;

public class AddAssignmentPost {
    /**
     * Stays 0 when the server constructor is used, and Gson still writes it into the body because
     * it is a primitive.
     */
    private int assignmentId;
    private String standard, division, assignmentName, teacherCode, subjectCode, teacherName, subjectName;
    /**
     * By default Gson skips fields left null, so fields a constructor never sets do not appear in
     * the JSON body.
     */
    private String details, startDate, endDate, imageFiles, documentFiles, attachmentPath, status;
    private int notifySms;

    // draft
    public AddAssignmentPost(int assignmentId, String standard, String division, String assignmentName, String teacherCode,
                             String subjectCode, String teacherName, String subjectName, String details, String startDate,
                             String endDate, String imageFiles, String documentFiles, String status, int notifySms) {
        // Leaves attachmentPath null, so an object built this way posts no attachmentPath key.
        this.assignmentId = assignmentId;
        this.standard = standard;
        this.division = division;
        this.assignmentName = assignmentName;
        this.teacherCode = teacherCode;
        this.subjectCode = subjectCode;
        this.teacherName = teacherName;
        this.subjectName = subjectName;
        this.details = details;
        this.startDate = startDate;
        this.endDate = endDate;
        this.imageFiles = imageFiles;
        this.documentFiles = documentFiles;
        this.status = status;
        this.notifySms = notifySms;
    }

    // server
    public AddAssignmentPost(String standard, String division, String assignmentName, String teacherCode, String subjectCode,
                             String details, String startDate, String endDate, String attachmentPath, String status, int notifySms) {
        // Here assignmentId stays 0, while teacherName, subjectName, imageFiles and documentFiles
        // stay null and are left out of the body.
        this.standard = standard;
        this.division = division;
        this.assignmentName = assignmentName;
        this.teacherCode = teacherCode;
        this.subjectCode = subjectCode;
        this.details = details;
        this.startDate = startDate;
        this.endDate = endDate;
        this.attachmentPath = attachmentPath;
        this.status = status;
        this.notifySms = notifySms;
    }

    public int getAssignmentId() {
        return assignmentId;
    }

    public String getStanadard() {
        return standard;
    }

    public String getDivision() {
        return division;
    }

    public String getAssignmentName() {
        return assignmentName;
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

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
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
     * Sent as a JSON number such as 1, not as true or false.
     */
    public int getNotifySms() {
        return notifySms;
    }
}
