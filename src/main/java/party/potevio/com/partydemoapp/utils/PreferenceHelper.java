/*
 * Reads and writes strings in private SharedPreferences, one file per file name.
 */
package party.potevio.com.partydemoapp.utils;

import android.content.Context;

/**
 * 以文件名为 SharedPreferences 名保存字符串
 */
public class PreferenceHelper {
    /** null when the key was never written. */
    public static String readString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void write(Context context, String file, String key, String value) {
        // commit writes synchronously and blocks the caller until done; its success result is
        // ignored.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
