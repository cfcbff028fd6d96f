/*
 * Local SQLite storage with five tables. They hold assignment and workdone drafts, student
 * profiles keyed by UID, standard and division pairs, and leave details cached as JSON per roll
 * number. Each method opens the database itself through getReadableDatabase or
 * getWritableDatabase. Select methods return live cursors for the caller to read. Drafts are
 * written from post models, and workdone adds and updates share one value builder so both write
 * the same columns.
 */
package com.prisazo.purohit.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisazo.purohit.model.AddAssignmentPost;
import com.prisazo.purohit.model.AddWorkdonePost;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "purohit.db";
    /**
     * Raising this runs onUpgrade on existing installs, and onUpgrade is empty. onCreate runs only
     * when the file is first made, so table changes below do not reach existing databases.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The attached files are stored as single text values, in whatever form the post's getters
        // return.
        db.execSQL("CREATE TABLE assignmentdraft (assignmentid INTEGER PRIMARY KEY AUTOINCREMENT, standard TEXT, division TEXT,"
                + " assignmentname TEXT, teacher TEXT, subject TEXT, staffname TEXT, subjectname TEXT, details TEXT, startdate TEXT,"
                + " enddate TEXT, attachedimagefiles TEXT, attacheddocfiles TEXT, status TEXT, notifysms INTEGER)");
        db.execSQL("CREATE TABLE workdonedraft (workdoneid INTEGER PRIMARY KEY AUTOINCREMENT, standard TEXT, division TEXT,"
                + " workdonename TEXT, workdonedate TEXT, teacher TEXT, subject TEXT, staffname TEXT, subjectname TEXT, details TEXT,"
                + " starttime TEXT, endtime TEXT, attachedimagefiles TEXT, attacheddocfiles TEXT, status TEXT, notifysms INTEGER)");
        // The UID primary key allows only one profile row per student.
        db.execSQL("CREATE TABLE profile (studentuid TEXT PRIMARY KEY, studentname TEXT, studentphotoid TEXT)");
        // This table has no key, so the same standard and division pair can be stored more than
        // once.
        db.execSQL("CREATE TABLE section (standard TEXT, division TEXT)");
        // Roll number is the key, which is why leave details are written through separate insert
        // and update methods.
        db.execSQL("CREATE TABLE leavedetails (rollnumber TEXT PRIMARY KEY, leavedetails TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // assignment drafts

    public Cursor selectAssignmentDraft(String id) {
        // The id arrives as text. SQLite converts it to a number to compare with the integer key,
        // so "5" matches row 5.
        return getReadableDatabase().rawQuery("SELECT * FROM assignmentdraft WHERE assignmentid = ?", new String[]{id});
    }

    public Cursor selectAssignmentDrafts(String standard, String division) {
        return getReadableDatabase().rawQuery("SELECT * FROM assignmentdraft WHERE standard = ? AND division = ?",
                new String[]{standard, division});
    }

    // A post with an id above 0 replaces the row with that id; id 0 adds a new row.
    public long addAssignmentTodraft(AddAssignmentPost post) {
        ContentValues values = new ContentValues();
        // For an id of 0 or less the column is left out, so AUTOINCREMENT picks a new id.
        if (post.getAssignmentId() > 0) {
            values.put("assignmentid", post.getAssignmentId());
        }
        values.put("standard", post.getStanadard());
        values.put("division", post.getDivision());
        values.put("assignmentname", post.getAssignmentName());
        values.put("teacher", post.getTeacherCode());
        values.put("subject", post.getSubjectCode());
        values.put("staffname", post.getTeacherName());
        values.put("subjectname", post.getSubjectName());
        values.put("details", post.getDetails());
        values.put("startdate", post.getStartDate());
        values.put("enddate", post.getEndDate());
        values.put("attachedimagefiles", post.getImageFiles());
        values.put("attacheddocfiles", post.getDocumentFiles());
        values.put("status", post.getStatus());
        values.put("notifysms", post.getNotifySms());
        // CONFLICT_REPLACE deletes an existing row with the same id and inserts this one. For
        // example, a post with id 7 overwrites draft 7 and the call returns 7.
        return getWritableDatabase().insertWithOnConflict("assignmentdraft", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAssignmentID(String id) {
        getWritableDatabase().delete("assignmentdraft", "assignmentid = ?", new String[]{id});
    }

    // workdone drafts

    public Cursor selectWorkdoneDraft(String id) {
        return getReadableDatabase().rawQuery("SELECT * FROM workdonedraft WHERE workdoneid = ?", new String[]{id});
    }

    public Cursor selectWorkdoneDrafts(String standard, String division) {
        return getReadableDatabase().rawQuery("SELECT * FROM workdonedraft WHERE standard = ? AND division = ?",
                new String[]{standard, division});
    }

    // Adds a new row and returns its id.
    public long addWorkdoneTodraft(AddWorkdonePost post) {
        // workdoneValues never contains workdoneid, so every call makes a new row. On failure
        // insert returns -1.
        return getWritableDatabase().insert("workdonedraft", null, workdoneValues(post));
    }

    // Rewrites the row of the post's workdoneId and returns the number of rows changed.
    public long updateWorkdoneTodraft(AddWorkdonePost post) {
        // Returns 1 when the draft exists and 0 when the id is unknown. In the second case no row
        // is created.
        return getWritableDatabase().update("workdonedraft", workdoneValues(post), "workdoneid = ?",
                new String[]{String.valueOf(post.getWorkdoneId())});
    }

    public void deleteWorkdoneID(String id) {
        getWritableDatabase().delete("workdonedraft", "workdoneid = ?", new String[]{id});
    }

    /**
     * Shared by add and update so both store the same fields, and the key is never overwritten.
     */
    private ContentValues workdoneValues(AddWorkdonePost post) {
        ContentValues values = new ContentValues();
        values.put("standard", post.getStanadard());
        values.put("division", post.getDivision());
        values.put("workdonename", post.getWorkdoneName());
        values.put("workdonedate", post.getWorkdoneDate());
        values.put("teacher", post.getTeacherCode());
        values.put("subject", post.getSubjectCode());
        values.put("staffname", post.getTeacherName());
        values.put("subjectname", post.getSubjectName());
        values.put("details", post.getDetails());
        values.put("starttime", post.getStartTime());
        values.put("endtime", post.getEndTime());
        values.put("attachedimagefiles", post.getImageFiles());
        values.put("attacheddocfiles", post.getDocumentFiles());
        values.put("status", post.getStatus());
        values.put("notifysms", post.getNotifySms());
        return values;
    }

    // sections and profiles

    public Cursor selectAllSection(String standard) {
        return getReadableDatabase().rawQuery("SELECT * FROM section WHERE standard = ?", new String[]{standard});
    }

    public Cursor selectAllProfile() {
        return getReadableDatabase().rawQuery("SELECT * FROM profile", null);
    }

    public Cursor selectProfile(String studentUid) {
        return getReadableDatabase().rawQuery("SELECT * FROM profile WHERE studentuid = ?", new String[]{studentUid});
    }

    // Profiles other than the active student's.
    public Cursor selectPhotoid(String activeUid) {
        // Every profile except the one with activeUid is returned, in table order.
        return getReadableDatabase().rawQuery("SELECT * FROM profile WHERE studentuid != ?", new String[]{activeUid});
    }

    // leave details cache

    // Returned on its first row: the callers read the column straight away.
    public Cursor selectLeaveDetails(String rollNumber) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM leavedetails WHERE rollnumber = ?", new String[]{rollNumber});
        // When no row matches, moveToFirst returns false and reading a column would throw, so
        // callers should check getCount first.
        cursor.moveToFirst();
        return cursor;
    }

    public void insertLeaveDetails(String rollNumber, String json) {
        ContentValues values = new ContentValues();
        values.put("rollnumber", rollNumber);
        values.put("leavedetails", json);
        // A plain insert on an existing roll number breaks the primary key. It returns -1 and
        // leaves the stored JSON unchanged.
        getWritableDatabase().insert("leavedetails", null, values);
    }

    public void updateLeaveDetails(String rollNumber, String json) {
        ContentValues values = new ContentValues();
        values.put("leavedetails", json);
        // An unknown roll number changes nothing. The first save of a roll number therefore needs
        // insertLeaveDetails.
        getWritableDatabase().update("leavedetails", values, "rollnumber = ?", new String[]{rollNumber});
    }
}
