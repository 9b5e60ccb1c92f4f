/*
 * Holds the app's SQLite file behind static methods. init must run first, because
 * getKeysByAccessToken reads through the helper it sets. Each row whose access_token matches
 * becomes one Key.
 */
package com.synolor.metalwaremanager.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synolor.metalwaremanager.model.Key;

import java.util.ArrayList;
import java.util.List;

public class DbService {
    private static SQLiteOpenHelper helper;

    /**
     * Opens the database with the application's context; MyApplication calls it at start.
     */
    public static void init(Context context) {
        // Nothing is opened here: the file and its keys table are created on the first
        // getReadableDatabase call, when onCreate runs.
        helper = new SQLiteOpenHelper(context, "metalware.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE keys (_id INTEGER PRIMARY KEY, access_token TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static List<Key> getKeysByAccessToken(String accessToken) {
        List<Key> keys = new ArrayList<>();
        // helper stays null until init runs, so a call made earlier throws NullPointerException.
        // The token is bound as an argument, not pasted into the SQL.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT access_token FROM keys WHERE access_token = ?", new String[]{accessToken});
        // Every matching row gives one Key, duplicates included: two rows holding the same token
        // give a list of two. No match gives an empty list, never null.
        while (cursor.moveToNext()) {
            keys.add(new Key(cursor.getString(0)));
        }
        cursor.close();
        return keys;
    }
}
