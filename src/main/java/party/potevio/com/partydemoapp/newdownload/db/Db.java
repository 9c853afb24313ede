/*
 * A single SQLite helper keeps one row per download in the table download, keyed by url, and maps
 * rows to DownloadData and back. getData reads a row, save inserts or overwrites one, and delete
 * drops one. All three lock the instance, so calls from download threads and the main thread run
 * one at a time.
 */
package party.potevio.com.partydemoapp.newdownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import party.potevio.com.partydemoapp.newdownload.data.DownloadData;

/**
 * 下载记录，保存在本地数据库中，以地址为键
 */
public class Db extends SQLiteOpenHelper {
    private static Db instance;

    private Db(Context context) {
        super(context, "download.db", null, 1);
    }

    public static synchronized Db getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from pinning whichever screen
            // first asked for it.
            instance = new Db(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making url the PRIMARY KEY is what lets save replace a row instead of adding a second
        // row for the same download.
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, path TEXT, name TEXT, current INTEGER,"
                + " total INTEGER, status INTEGER, idx INTEGER)");
    }

    /**
     * SQLiteOpenHelper calls this only when the version passed to the constructor rises above the
     * stored one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored record of a url, or null. */
    public synchronized DownloadData getData(String url) {
        // A null column list selects every column, so each field is found by name with
        // getColumnIndex; when no row matches, the method returns null.
        Cursor c = getReadableDatabase().query("download", null, "url=?", new String[]{url}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadData data = new DownloadData(url, c.getString(c.getColumnIndex("path")), c.getString(c.getColumnIndex("name")),
                    c.getInt(c.getColumnIndex("total")), c.getInt(c.getColumnIndex("idx")));
            data.setCurrentLength(c.getInt(c.getColumnIndex("current")));
            data.setStatus(c.getInt(c.getColumnIndex("status")));
            return data;
        } finally {
            c.close();
        }
    }

    public synchronized void save(DownloadData data) {
        ContentValues values = new ContentValues();
        values.put("url", data.getUrl());
        values.put("path", data.getPath());
        values.put("name", data.getName());
        values.put("current", data.getCurrentLength());
        values.put("total", data.getTotalLength());
        values.put("status", data.getStatus());
        values.put("idx", data.getIndex());
        // CONFLICT_REPLACE makes this an upsert: saving the same url twice leaves one row holding
        // the later values.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String url) {
        getWritableDatabase().delete("download", "url=?", new String[]{url});
    }
}
