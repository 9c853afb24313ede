/*
 * A lazily created singleton list of open Activity objects. Screens push themselves in and pop
 * themselves out, and clearAllActivity finishes all of them at once.
 */
package party.potevio.com.partydemoapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的登记，退出登录时一并关闭
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every screen registered now; one started afterwards stays. */
    public void clearAllActivity() {
        // Looping over a copy lets the list change while screens finish without breaking the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
