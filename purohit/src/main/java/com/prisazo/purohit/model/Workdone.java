/*
 * One item of the bare JSON array that getWorkdone.php returns. Gson matches JSON keys to the
 * field names, not to the getters, so the mixed casing of the getter names has no effect on
 * parsing. Any missing key leaves its field null.
 */
package com.prisazo.purohit.model;

public class Workdone {
    private String workdoneName, workdoneSubject, workdoneDetails, workdoneDate, workdoneStarttime, workdoneEndtime;
    private String workdoneStaff, workdonePath;

    public String getworkdoneName() {
        return workdoneName;
    }

    public String getworkdoneSubject() {
        return workdoneSubject;
    }

    public String getworkdoneDetails() {
        return workdoneDetails;
    }

    public String getworkdoneDate() {
        return workdoneDate;
    }

    public String getWorkdoneStarttime() {
        return workdoneStarttime;
    }

    public String getWorkdoneEndtime() {
        return workdoneEndtime;
    }

    public String getworkdoneStaff() {
        return workdoneStaff;
    }

    public String getworkdonePath() {
        return workdonePath;
    }
}
