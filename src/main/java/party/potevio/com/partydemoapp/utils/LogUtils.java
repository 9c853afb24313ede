/*
 * Logs every message at error level under one fixed tag.
 */
package party.potevio.com.partydemoapp.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("partydemoapp", msg);
    }
}
