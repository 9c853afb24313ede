/*
 * Robolectric tests for the 我的 section of the main screen. They cover each entry's target screen,
 * logout, profile editing with an avatar from the album or camera, branch information and ledgers,
 * audit decisions, personal notes, feedback, the version update offer, and the audit detail
 * screen's lifecycle. entry() clicks the tab and an entry and returns the captured intent. open()
 * checks that the intent targets the expected class before building that screen. Picture picking
 * reuses NotesTest.Images as the media store, including its static path list.
 */
package party.potevio.com.partydemoapp.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.LoginActivity;
import party.potevio.com.partydemoapp.activity.LoginActivityTest;
import party.potevio.com.partydemoapp.activity.branch.NotesTest;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.media.PicAlbumActivity;
import party.potevio.com.partydemoapp.utils.PreferenceHelper;

public class MeSectionTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the entry of the 我的 section at a position and returns the screen it starts. */
    private static Intent entry(MainActivity main, int position) {
        // The tab is clicked on every call so the section list is shown again;
        // getNextStartedActivity takes the intent off the queue, so each call returns the screen
        // started by this click.
        main.findViewById(R.id.tab_me).performClick();
        ListView list = (ListView) main.findViewById(R.id.section_me);
        shadowOf(list).performItemClick(position);
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails with both class names when an entry opens the wrong screen, instead of building
        // and testing that screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theMeSectionListsItsScreens() {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Positions 0 to 8 map in order to these nine screens; the loop reopens the section for
        // each position.
        Class<?>[] screens = {WoDeZiLiaoActivity.class, ZhiBuXinXiActivity.class, TongXunLuActivity.class,
                DangFeiJiaoNaActivity.class, DangFeiGongKaiActivity.class, MyAuditListActivity.class,
                StudyClassifyActivity.class, SuggestActivity.class, MoreActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), entry(main, i).getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.section_me).getVisibility());
        // Position 8 shows the installed version 1.0.0, which the update tests below publish
        // against.
        assertEquals("版本编号：1.0.0", text(open(MoreActivity.class, entry(main, 8)), R.id.tv_ver));
    }

    @Test
    public void logoutClosesEveryScreenAndTheNextStartAsksForLogin() throws Exception {
        // Signing in through the login screen has to lead to MainActivity before the logout path
        // is tested.
        assertEquals(MainActivity.class.getName(), LoginActivityTest.signInThroughScreen("zhangsan", "123456").getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WoDeZiLiaoActivity profile = open(WoDeZiLiaoActivity.class, entry(main, 0));
        assertEquals("手机号码 ：13800000001", text(profile, R.id.tv_my_phoneNum));
        profile.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Logout finishes the main screen as well as the profile screen, besides starting the
        // login screen.
        assertTrue(main.isFinishing());
        assertTrue(profile.isFinishing());
        // The stored user info becomes the four-letter text null rather than a missing value, so
        // the string is compared.
        assertEquals("null", PreferenceHelper.readString(main, "dangjian.txt", "user_info"));
    }

    @Test
    public void aProfileEditIsCheckedSentWithTheNewAvatarAndKept() throws Exception {
        signIn("u1002");
        XiugaiGerenZIliaoActivity edit = Robolectric.buildActivity(XiugaiGerenZIliaoActivity.class).setup().get();
        EditText phone = (EditText) edit.findViewById(R.id.shouji_haoma_et);
        EditText email = (EditText) edit.findViewById(R.id.youxiang_et);
        // Seven digits fail the phone check; the eleven-digit number below passes and lets the
        // email check run, which rejects an address with nothing after @.
        phone.setText("1380000");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13911112222");
        email.setText("lisi@");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        email.setText("lisi@party.example");

        // Picking twice exercises choosing a second avatar before the submit.
        pickAvatar(edit);
        pickAvatar(edit);
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("13911112222", Common.gLoginRsp.phoneNum);
        // The avatar URL starts with the user's upload folder only after the submit sends the
        // picture; the URL doubles as the failure message.
        assertTrue(Common.gLoginRsp.headImgUrl, Common.gLoginRsp.headImgUrl.startsWith("/upload/u1002"));
        // A fresh profile screen reads the saved email, and signing in again shows the server kept
        // both the phone and the avatar.
        WoDeZiLiaoActivity profile = Robolectric.buildActivity(WoDeZiLiaoActivity.class).setup().get();
        assertEquals("邮箱 ：lisi@party.example", text(profile, R.id.tv_my_email));
        LoginActivityTest.signInThroughScreen("lisi", "654321");
        assertEquals("13911112222", Common.gLoginRsp.phoneNum);
        assertTrue(Common.gLoginRsp.headImgUrl.startsWith("/upload/u1002"));
    }

    /** Picks the device's first picture as the new avatar through the album screen. */
    private void pickAvatar(XiugaiGerenZIliaoActivity edit) throws Exception {
        // The provider and its single path are set on each call, since paths is static and other
        // tests change it.
        Robolectric.buildContentProvider(NotesTest.Images.class).create("media");
        File picture = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        // head3.png is copied to DCIM/me.png; REPLACE_EXISTING lets the second call overwrite the
        // first copy.
        java.nio.file.Files.copy(new File("stubs/server/files/head3.png").toPath(), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        NotesTest.Images.paths = new String[]{picture.getPath()};
        edit.findViewById(R.id.iv_head_ziliao).performClick();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The avatar picker allows one picture, against nine for notes.
        assertEquals(1, album.getIntExtra("photonum", 0));
        PicAlbumActivity picker = Robolectric.buildActivity(PicAlbumActivity.class, album).setup().get();
        // Bucket 0 then grid cell 0 selects me.png, the only row Images returns.
        shadowOf((ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.my_cloth_multi_upload_lst_main)).performItemClick(0);
        android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.my_cloth_multi_upload_grd_main);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        picker.findViewById(R.id.write_weibo_pic_choice).performClick();
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void branchInfoPhoneBookDuesAndExpensesShowTheUsersBranch() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZhiBuXinXiActivity branch = open(ZhiBuXinXiActivity.class, entry(main, 1));
        // The total label is filled when the branch data arrives, so the wait precedes the other
        // checks.
        waitFor(() -> text(branch, R.id.tv_total_people).length() > 0);
        assertEquals("党组织名称:第一党支部", text(branch, R.id.tv_dang_zhi_bu_name));
        assertEquals("上级党组织:第一党总支", text(branch, R.id.tv_shang_ji_zhi_bu));
        assertEquals(View.INVISIBLE, branch.findViewById(R.id.iv_right).getVisibility());
        assertEquals("总人数：2", text(branch, R.id.tv_total_people));
        // Entries 2 to 4 open these screens in turn; the phone book and dues screens both use
        // lv_tong_xun, and each is expected to list two rows.
        int[] lists = {R.id.lv_tong_xun, R.id.lv_tong_xun, R.id.lv_money_gongkai};
        Class<?>[] screens = {TongXunLuActivity.class, DangFeiJiaoNaActivity.class, DangFeiGongKaiActivity.class};
        for (int i = 0; i < 3; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), entry(main, i + 2)).setup().get();
            ListView rows = (ListView) a.findViewById(lists[i]);
            // The adapter may still be null before data arrives, so it is checked before the
            // count.
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        }
        // A ledger screen built without extras still lists two entries; getView(1, null, ledger)
        // inflates a fresh row instead of relying on laid-out children, and row 1 is an expense.
        ListView ledger = (ListView) Robolectric.buildActivity(DangFeiGongKaiActivity.class).setup().get().findViewById(R.id.lv_money_gongkai);
        waitFor(() -> ledger.getAdapter() != null && ledger.getAdapter().getCount() == 2);
        assertEquals("类型: 支出", ((TextView) ledger.getAdapter().getView(1, null, ledger).findViewById(R.id.tv_open_type)).getText().toString());
    }

    @Test
    public void anAuditDecisionRemovesTheItemFromThePendingList() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent is kept so the same list can be rebuilt after the decision.
        Intent audits = entry(main, 5);
        MyAuditListActivity list = open(MyAuditListActivity.class, audits);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rlv_my_audit);
        waitForRow(rows, 1);
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows, 0).performClick();
        MyAuditDetailActivity detail = open(MyAuditDetailActivity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView files = (RecyclerView) detail.findViewById(R.id.rlv_audit_detail);
        waitForRow(files, 0);
        assertEquals("李四的入党积极分子申请", text(detail, R.id.tv_audit_detail_title));
        // The reject button opens a reason dialog; confirming with an empty reason only shows a
        // toast and leaves the dialog usable for the second try.
        detail.findViewById(R.id.btn_audit_f).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        reason.findViewById(R.id.bt_audit_true).performClick();
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_audit)).setText("材料不全");
        reason.findViewById(R.id.bt_audit_true).performClick();
        waitFor(detail::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A new list from the same intent holds one item, the other pending one, so the rejected
        // item has left the list.
        MyAuditListActivity again = open(MyAuditListActivity.class, audits);
        RecyclerView left = (RecyclerView) again.findViewById(R.id.rlv_my_audit);
        waitForRow(left, 0);
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals("活动经费报销", ((TextView) row(left, 0).findViewById(R.id.tv_audit_title)).getText().toString());
    }

    @Test
    public void myNotesOfEachKindOpenTheNote() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyClassifyActivity kinds = open(StudyClassifyActivity.class, entry(main, 6));
        // The party-class entry passes note_type 2 to the notes list.
        kinds.findViewById(R.id.ll_note_dangke).performClick();
        Intent classNotes = shadowOf(kinds).getNextStartedActivity();
        assertEquals(2, classNotes.getIntExtra("note_type", 0));
        StudyNotesActivity notes = open(StudyNotesActivity.class, classNotes);
        ListView rows = (ListView) notes.findViewById(R.id.lv_study_notes);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        Intent note = shadowOf(notes).getNextStartedActivity();
        // Notes from this list carry their id as myNoteId, not the id extra the branch note list
        // uses.
        assertEquals("nt3", note.getStringExtra("myNoteId"));
        StudyNotesDetailsActivity detail = open(StudyNotesDetailsActivity.class, note);
        // The title is filled asynchronously, so the wait checks for the exact text.
        waitFor(() -> "党史专题学习笔记".equals(text(detail, R.id.tv_xiang_qing_title)));
        RecyclerView files = (RecyclerView) detail.findViewById(R.id.rv_download_file);
        assertEquals("news1.png", ((TextView) waitForRow(files, 0).findViewById(R.id.tv_download_name)).getText().toString());
        assertEquals(1, files.getAdapter().getItemCount());
    }

    @Test
    public void feedbackIsStoredInItsOwnMode() throws Exception {
        signIn("u1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SuggestActivity feedback = open(SuggestActivity.class, entry(main, 7));
        // rb_b selects the mode that the sent request records as type 1.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.rg_button_online).getVisibility());
        feedback.findViewById(R.id.rb_b).performClick();
        ((EditText) feedback.findViewById(R.id.et_suggest_title)).setText("界面");
        ((EditText) feedback.findViewById(R.id.et_suggest_content)).setText("希望增加夜间模式，方便晚上学习");
        feedback.findViewById(R.id.btn_suggest_send).performClick();
        waitFor(feedback::isFinishing);
        // The fragment requires type, reqType and title adjacent and in this order in the JSON;
        // the whole feedback body is the failure message.
        assertTrue(server.feedback(), server.feedback().contains("\"type\":1,\"reqType\":1,\"title\":\"界面\""));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedAnEqualOneIsNot() throws Exception {
        signIn("u1001");
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // An absence cannot be waited for, so a fixed 300 ms sleep gives the version check time
        // before asserting no dialog; the served version equals the installed 1.0.0.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.publish("1.0.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0.1版本更新提示", ((TextView) offer.getWindow().findViewById(R.id.title_update)).getText().toString());
        offer.getWindow().findViewById(R.id.PositiveButton).performClick();
        // The package downloads in the background; peek waits for the install intent without
        // taking it, so the next line still reads it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        // The saved package is named after the offered version and matches app.apk in length, and
        // the offer dialog is gone by then.
        assertEquals("potevio_dj_1.0.1.apk", apk.getName());
        assertEquals(new File("stubs/server/files/app.apk").length(), apk.length());
        assertFalse(offer.isShowing());
    }

    @Test
    public void aVersionWithMorePartsThanTheInstalledOneIsOffered() throws Exception {
        signIn("u1001");
        server.publish("1.0.0.1");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("1.0.0.1版本更新提示", ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow()
                .findViewById(R.id.title_update)).getText().toString());
    }

    @Test
    public void anAuditAttachmentWithoutAUrlIsLeftOutAndTheScreenResumesAndCloses() throws Exception {
        signIn("u1001");
        MyAuditListActivity list = Robolectric.buildActivity(MyAuditListActivity.class).setup().get();
        // Row 1 is the second pending item; its detail lists one file, share.png.
        waitForRow((RecyclerView) list.findViewById(R.id.rlv_my_audit), 1).performClick();
        org.robolectric.android.controller.ActivityController<MyAuditDetailActivity> screen =
                Robolectric.buildActivity(MyAuditDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        RecyclerView files = (RecyclerView) screen.get().findViewById(R.id.rlv_audit_detail);
        assertEquals("share.png", ((TextView) waitForRow(files, 0).findViewById(R.id.tv_download_name)).getText().toString());
        assertEquals(1, files.getAdapter().getItemCount());
        // Driving the screen through pause, resume, pause, stop and destroy checks these steps
        // finish without an exception after its files loaded.
        screen.pause().resume().pause().stop().destroy();
    }

    @Test
    public void aCameraPictureTakenWhileTheProfileScreenIsRecreatedIsKept() throws Exception {
        signIn("u1002");
        // Images is registered before the camera is chosen, since the media store is asked when
        // the camera starts.
        Robolectric.buildContentProvider(NotesTest.Images.class).create("media");
        org.robolectric.android.controller.ActivityController<XiugaiGerenZIliaoActivity> screen =
                Robolectric.buildActivity(XiugaiGerenZIliaoActivity.class).setup();
        screen.get().findViewById(R.id.iv_head_ziliao).performClick();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The capture path is read before recreate; the result can reach the file only if the new
        // instance holds the same path.
        String path = screen.get().mUploadPicPath;
        // recreate destroys this instance and builds one from its saved state; screen.get()
        // returns the new instance from here on.
        screen.recreate();
        // The picture is written only after recreation, at the remembered path, and the result
        // then goes to the new instance.
        new File(path).getParentFile().mkdirs();
        java.nio.file.Files.copy(new File("stubs/server/files/head3.png").toPath(), new File(path).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(path, screen.get().mUploadPicPath);
        screen.get().findViewById(R.id.btn_submit).performClick();
        waitFor(screen.get()::isFinishing);
        // The avatar is uploaded from the camera file, so headImgUrl moves into the user's upload
        // folder.
        assertTrue(Common.gLoginRsp.headImgUrl, Common.gLoginRsp.headImgUrl.startsWith("/upload/u1002"));
    }
}
