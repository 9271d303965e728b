/*
 * Stores settings as text rows keyed by int in a table named param, which the constructor creates
 * when absent. It leaves the launch and rating counters to subclasses.
 */
package com.obtalin.ravenesslibrary.divers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Settings kept as text under int keys in one SQLite table, created if missing.
 */
public abstract class BddParam {
    private final SQLiteDatabase db;

    public BddParam(SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS keeps the rows written by earlier launches.
        db.execSQL("CREATE TABLE IF NOT EXISTS param (id INTEGER PRIMARY KEY, valeur TEXT)");
    }

    /** The stored text, or "" when the key is absent. */
    public String getParam(int key) {
        return getParam(key, "");
    }

    public String getParam(int key, String defaultValue) {
        // The key goes in as a bind argument, and a missing row gives the default: getParam(7,
        // "0") gives "0" when key 7 was never set.
        Cursor cursor = db.rawQuery("SELECT valeur FROM param WHERE id = ?", new String[]{String.valueOf(key)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
        } finally {
            // The cursor is closed in finally, even when reading the row throws.
            cursor.close();
        }
    }

    public void setParam(int key, String value) {
        // INSERT OR REPLACE on the primary key makes a second write of the same key overwrite the
        // first, so each key holds at most one value.
        db.execSQL("INSERT OR REPLACE INTO param (id, valeur) VALUES (?, ?)", new Object[]{key, value});
    }

    public void setParam(int key, int value) {
        // Ints are stored as their decimal text, so 12 is kept as "12".
        setParam(key, String.valueOf(value));
    }

    public abstract void resetNbLaunchWithoutClick();

    public abstract void addNbLaunchWithoutClick();

    public abstract int getNbLaunchWithoutClick();

    public abstract int getNbLaunch();

    public abstract boolean isRatingDone();

    public String getIdentifiant(Context context) {
        return context.getPackageName();
    }
}
