package party.potevio.com.partydemoapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import party.potevio.com.partydemoapp.bean.home.LoginRsp;
import party.potevio.com.partydemoapp.common.Common;
import stubserver.StubServer;

/** Starts the stand-in backend on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Mounted so the app can write to external storage; the login test reads the request log
        // from there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fresh server per test, so data one test changes, such as a reset password, does not
        // reach the next.
        server = new StubServer(0);
        // Common's fields are static and outlive a test; resetting both here undoes any test that
        // pointed them elsewhere.
        Common.PreServerUrl = server.baseUrl();
        Common.ServerAddress = server.baseUrl() + "/appapi";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what is queued on the main looper before each check, so waitFor(() -> true) is
            // one drain of it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so it always gets at least one try.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Lets every reply still under way arrive. */
    public static void settle() throws Exception {
        Thread.sleep(500);
        waitFor(() -> true);
    }

    /** Lays a list out on a tall screen and returns the row at a position, or null. */
    public static View row(RecyclerView list, int position) {
        // Measured and laid out again on every call so rows added since are bound; a row below the
        // 4000-pixel height has no holder and gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits until a list shows a row at the position and returns it. */
    public static View waitForRow(final RecyclerView list, final int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && row(list, position) != null);
        return row(list, position);
    }

    /** Signs a seeded user in as the login screen leaves it: the reply held in Common. */
    protected void signIn(String userId) {
        // Common is static, so this user stays signed in until the next call; tests switch users
        // by calling it again.
        Common.gLoginRsp = new Gson().fromJson(server.user(userId), LoginRsp.class);
        Common.gLoginFlag = true;
    }
}
