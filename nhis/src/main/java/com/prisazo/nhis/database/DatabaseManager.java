/*
 * Holds one process-wide instance wrapping an SQLiteOpenHelper. Only the first initializeInstance
 * call stores a helper; later calls are ignored.
 */
package com.prisazo.nhis.database;

import android.database.sqlite.SQLiteOpenHelper;

// Holds the process-wide database helper.
public class DatabaseManager {
    private static DatabaseManager instance;
    private SQLiteOpenHelper databaseHelper;

    private DatabaseManager(SQLiteOpenHelper helper) {
        databaseHelper = helper;
    }

    /**
     * synchronized so two threads cannot both see null and each create an instance.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        }
    }
}
