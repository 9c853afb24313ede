/*
 * Reads device details: the brand from Build and the ANDROID_ID value from Settings.Secure.
 */
package party.potevio.com.partydemoapp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SystemUtils {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getEquId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
