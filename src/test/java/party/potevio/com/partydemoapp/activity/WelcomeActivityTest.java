/*
 * Checks which screen the splash opens next. It opens the login screen when no login is saved,
 * when the saved login carries an older app version, or after a logout. It opens the main screen
 * when a login saved under the current version exists.
 */
package party.potevio.com.partydemoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.utils.PreferenceHelper;

public class WelcomeActivityTest extends AppTestBase {

    /**
     * The started screen is read from the application's shadow and polled with waitFor, because
     * the splash does not start it during setup.
     */
    private String nextScreenAfterSplash() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void withoutSavedLoginTheSplashShowsItsPictureAndOpensLogin() throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(splash.getWindow().getDecorView().getBackground() instanceof LayerDrawable);
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void savedLoginOfThisVersionOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the same preference entries a successful login writes: the user's login reply from
        // the stub server and the version "1.0.0".
        PreferenceHelper.write(app, "dangjian.txt", "user_info", server.user("u1001"));
        PreferenceHelper.write(app, "dangjian.txt", "app_ver", "1.0.0");
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void savedLoginOfAnOlderVersionOrLoggedOutNeedsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.write(app, "dangjian.txt", "user_info", server.user("u1001"));
        // Only the stored version differs from the previous test, so the version check alone sends
        // the user to login.
        PreferenceHelper.write(app, "dangjian.txt", "app_ver", "0.9.9");
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
        PreferenceHelper.write(app, "dangjian.txt", "app_ver", "1.0.0");
        // Logout over otherwise matching stored data again leads to the login screen, even with
        // the current version.
        LoginActivity.Logout(app);
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
    }
}
