/*
 * Exercises the login screen against the stub server. It covers input checks that refuse bad
 * values before any request, the backend's message for a wrong password, and what a successful
 * login stores: the saved reply and version, the remembered name and a request log with the
 * password masked. It also covers the long-press dialog that changes the server address and the
 * eye that shows or hides the password. signInThroughScreen is shared with the find-password test,
 * which uses it to check a changed password.
 */
package party.potevio.com.partydemoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.utils.PreferenceHelper;

public class LoginActivityTest extends AppTestBase {

    /**
     * Fills both fields and clicks login; any reply from the server arrives later, so callers that
     * expect one must wait for it.
     */
    static void type(LoginActivity a, String name, String password) {
        ((EditText) a.findViewById(R.id.user_name_info_et)).setText(name);
        ((EditText) a.findViewById(R.id.password_info_et)).setText(password);
        a.findViewById(R.id.login_bt).performClick();
    }

    /** Signs in through the login screen; returns the screen started next, or null with a toast. */
    public static Intent signInThroughScreen(String name, String password) throws Exception {
        // Builds a fresh screen on each call, so text typed or state left by an earlier call does
        // not carry over.
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowToast.reset();
        type(a, name, password);
        // Success finishes the screen and failure leaves it open with a toast, so waiting on
        // either ends in both cases; getNextStartedActivity then yields null when nothing was
        // started.
        waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void shortNameOrPasswordIsRefusedBeforeSending() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both refusals are shown at once on the click, so their toasts are read without waitFor;
        // the name padded with spaces and the password "12345 ", six characters counting the
        // trailing space, are both refused.
        type(a, " ab ", "123456");
        assertEquals("请填写正确的用户名", ShadowToast.getTextOfLatestToast());
        type(a, "zhangsan", "12345 ");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // Neither refusal closed the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        assertEquals(null, signInThroughScreen("zhangsan", "wrong-password"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightPasswordSavesTheLoginAndOpensMain() throws Exception {
        Intent next = signInThroughScreen("zhangsan", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1001", Common.gLoginRsp.userId);
        // A second login screen reads the same "dangjian.txt" preferences, confirming that the
        // saved reply contains the user id, that the version "1.0.0" was stored and that the name
        // field is pre-filled with the last name used.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(PreferenceHelper.readString(again, "dangjian.txt", "user_info").contains("u1001"));
        assertEquals("1.0.0", PreferenceHelper.readString(again, "dangjian.txt", "app_ver"));
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.user_name_info_et)).getText().toString());
        // The log lives under external storage, which AppTestBase marks as mounted before each
        // test; logs[0] needs at least one file to exist there.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "app_dj/log").listFiles();
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // The logged request carries its message name with the password field masked, and the
        // plain password appears nowhere in the file.
        assertTrue(log, log.contains("\"MsgName\":\"LoginReq\"") && log.contains("\"password\":\"***\""));
        assertFalse(log.contains("123456"));
    }

    @Test
    public void longPressOnTheTitleSetsTheServerAddress() throws Exception {
        String address = Common.ServerAddress;
        // Port 1 on loopback has nothing listening, so the later login can only succeed through
        // the address entered in the dialog.
        Common.ServerAddress = "http://127.0.0.1:1/appapi";
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_title).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) dialog.findViewById(R.id.et_leave);
        // An empty address is refused with a toast and the dialog stays open.
        input.setText("");
        dialog.findViewById(R.id.bt_true).performClick();
        assertEquals("请填写IP地址", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText(address);
        dialog.findViewById(R.id.bt_true).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(address, Common.ServerAddress);
        // After the dialog saves, PreServerUrl still equals the stub server's base URL.
        assertEquals(server.baseUrl(), Common.PreServerUrl);
        type(a, "zhangsan", "123456");
        // The screen only finishes if the login reached the stub server through the saved address.
        waitFor(a::isFinishing);
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) a.findViewById(R.id.password_info_et);
        // Hidden means a text input with the password variation; the first tap on the eye drops
        // the variation and shows the on drawable, and the second tap restores both.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, password.getInputType());
        a.findViewById(R.id.password_swicth_iv).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        assertEquals(R.drawable.password_switch_on,
                shadowOf(a.findViewById(R.id.password_swicth_iv).getBackground()).getCreatedFromResId());
        a.findViewById(R.id.password_swicth_iv).performClick();
        assertEquals(hidden, password.getInputType());
        assertEquals(R.drawable.password_switch_off,
                shadowOf(a.findViewById(R.id.password_swicth_iv).getBackground()).getCreatedFromResId());
    }
}
