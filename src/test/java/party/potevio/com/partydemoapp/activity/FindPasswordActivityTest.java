/*
 * Drives the find-password screen against the stub server. The first test requests a code for a
 * seeded phone, reads the issued code back from the server, and shows that a wrong code is refused
 * and the right one resets the password. It then signs in through the login screen to confirm that
 * the old password fails and the new one opens the main screen. The second test shows that an
 * unregistered phone gets no code.
 */
package party.potevio.com.partydemoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;

public class FindPasswordActivityTest extends AppTestBase {

    /**
     * Clears earlier toasts first, so the wait ends only on the toast this click produces; waitFor
     * fails the test if none appears within ten seconds.
     */
    private void submit(final FindPasswordActivity a, int button) throws Exception {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aCodeSentToThePhoneResetsThePassword() throws Exception {
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000002");
        submit(a, R.id.bt_get_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = server.veriCode("13800000002");
        ((EditText) a.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) a.findViewById(R.id.et_code)).setText(code.equals("000000") ? "000001" : "000000");
        submit(a, R.id.bt_reset);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        submit(a, R.id.bt_reset);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        // A null result means the login screen started nothing, so the old password no longer
        // signs in.
        assertNull(LoginActivityTest.signInThroughScreen("lisi", "654321"));
        assertEquals(MainActivity.class.getName(),
                LoginActivityTest.signInThroughScreen("lisi", "newpass1").getComponent().getClassName());
    }

    @Test
    public void anUnknownPhoneGetsNoCode() throws Exception {
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900000000");
        submit(a, R.id.bt_get_code);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
