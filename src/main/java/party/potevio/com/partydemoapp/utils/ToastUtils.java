/*
 * Shows toasts through a static context stored by init; init must run before any show call, since
 * each show uses that context.
 */
package party.potevio.com.partydemoapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context sContext;

    /** BaseActivity hands in the application context. */
    public static void init(Context context) {
        sContext = context;
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Toast.makeText(sContext, msg, duration).show();
    }
}
