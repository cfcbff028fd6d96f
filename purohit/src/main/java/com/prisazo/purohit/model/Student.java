/*
 * Holds one student's profile as Gson reads it from the student array of getStudentDetails.php's
 * answer. There is no constructor or setter, so Gson's reflection alone fills the fields. Each
 * field gets a value only when a JSON key has exactly its name, and any field without a matching
 * key stays null.
 */
package com.prisazo.purohit.model;

public class Student {
    /**
     * UID is upper-case, so the matching JSON key must be upper-case too; a key such as uid leaves
     * this field null.
     */
    private String studentName, UID, studentStandard, studentDivision, studentMotherName, studentMotherPhone;
    private String studentFatherName, studentFatherPhone, studentDateOfBirth, studentSex, studentPincode, studentCity;
    private String studentPhotoId;

    public String getStudentName() {
        return studentName;
    }

    public String getUID() {
        return UID;
    }

    public String getStudentStandard() {
        return studentStandard;
    }

    public String getStudentDivision() {
        return studentDivision;
    }

    public String getStudentMotherName() {
        return studentMotherName;
    }

    public String getStudentMotherPhone() {
        return studentMotherPhone;
    }

    public String getStudentFatherName() {
        return studentFatherName;
    }

    public String getStudentFatherPhone() {
        return studentFatherPhone;
    }

    public String getStudentDateOfBirth() {
        return studentDateOfBirth;
    }

    public String getStudentSex() {
        return studentSex;
    }

    public String getStudentPincode() {
        return studentPincode;
    }

    public String getStudentCity() {
        return studentCity;
    }

    public String getStudentPhotoId() {
        return studentPhotoId;
    }
}
