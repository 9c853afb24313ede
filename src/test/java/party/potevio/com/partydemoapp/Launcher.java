package party.potevio.com.partydemoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import party.potevio.com.partydemoapp.activity.WelcomeActivity;
import party.potevio.com.partydemoapp.common.Common;
import stubserver.StubServer;

/**
 * The start command (mvn -Pstart test): the app on Robolectric as its host, against the stand-in
 * backend. Launches the launcher activity, lets the splash pass, optionally signs in with
 * -Dlogin.name and -Dlogin.password, prints the screen shown and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port. This class has no base class, so it points Common at the
        // server itself.
        StubServer server = new StubServer(0);
        Common.PreServerUrl = server.baseUrl();
        Common.ServerAddress = server.baseUrl() + "/appapi";
        Activity screen = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        String name = System.getProperty("login.name", "");
        // Types only when a name is given and the login screen is the one shown; a saved login can
        // open another screen instead.
        if (!name.isEmpty() && screen.findViewById(R.id.login_bt) != null) {
            ((EditText) screen.findViewById(R.id.user_name_info_et)).setText(name);
            ((EditText) screen.findViewById(R.id.password_info_et)).setText(System.getProperty("login.password", ""));
            screen.findViewById(R.id.login_bt).performClick();
            screen = next(screen);
        }
        // Drain, wait, drain again, so replies the new screen asked for are drawn.
        AppTestBase.waitFor(() -> true);
        Thread.sleep(500);
        AppTestBase.waitFor(() -> true);
        View decor = screen.getWindow().getDecorView();
        // The decor has the size of the configured qualifiers; createBitmap throws on a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN: " + screen.getClass().getSimpleName() + " (picture: target/screen.png)");
        server.stop();
    }

    /** Waits for the screen that the given one starts, and brings it up. */
    private static Activity next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one must be
        // kept here.
        AppTestBase.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Built with the started intent so its extras reach the new screen.
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
    }
}
