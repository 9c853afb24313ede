/*
 * Shows or hides the status bar by setting or clearing the window's fullscreen flag, depending on
 * hide.
 */
package party.potevio.com.partydemoapp.utils;

import android.view.Window;
import android.view.WindowManager;

public class SystemUiVisibilityUtil {
    public static void hideStatusBar(Window window, boolean hide) {
        if (hide) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
