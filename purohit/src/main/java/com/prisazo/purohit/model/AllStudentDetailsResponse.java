/*
 * Gson fills the list from the answer's student array; it is null if that key is absent.
 */
package com.prisazo.purohit.model;

import java.util.List;

public class AllStudentDetailsResponse {
    private List<Student> student;

    public List<Student> getStudent() {
        return student;
    }
}
