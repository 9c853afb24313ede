/*
 * Drives meeting and class screens for several seeded users against the stub server. Tests switch
 * users with signIn between steps, so the same meeting is acted on by its host and by a member.
 * The host starts and ends a meeting through a confirm dialog while members sign in or take leave.
 * Reopened detail screens and the attendance screen then show the stored outcome. The helpers
 * open, choose and leave are shared, and BasicSectionTest also uses open.
 */
package party.potevio.com.partydemoapp.activity.branch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;

public class MeetingsTest extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a detail screen and waits until it has loaded. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // The intent's extras carry the meeting or class id; a non-empty title is taken to mean
        // the detail has loaded.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> text(a, R.id.tv_content_title).length() > 0);
        return a;
    }

    /** Taps a button, then a button of the dialog it opens, and waits for the outcome's toast. */
    public static void choose(Activity a, int button, int which) throws Exception {
        // The button opens an AlertDialog. Toasts are reset only after this click, so any toast it
        // raised is dropped and the wait catches the one from the dialog button's request; which
        // is a DialogInterface button constant.
        a.findViewById(button).performClick();
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Asks for leave through dialog_leave: an empty reason is refused, a given one is sent. */
    public static void leave(String reason) throws Exception {
        // Expects the leave dialog to be open already. Confirming with no reason is refused at
        // once with a toast. Then the reason is filled, toasts are reset, and the reply's toast is
        // awaited.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.bt_true).performClick();
        assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_leave)).setText(reason);
        ShadowToast.reset();
        dialog.findViewById(R.id.bt_true).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void eachMeetingKindListsItsMeetingsWhichOpenTheirDetail() throws Exception {
        signIn("u1001");
        // Type 3 lists one meeting, shown ended by its status icon; tapping it passes its id on,
        // and the same type as TypeFlag.
        MeetingActivity list = Robolectric.buildActivity(MeetingActivity.class, new Intent().putExtra("type", 3)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        View row = waitForRow(rows, 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("党小组学习会", ((TextView) row.findViewById(R.id.tv_meeting_title)).getText().toString());
        assertEquals(R.mipmap.end, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_meeting_status)).getDrawable()).getCreatedFromResId());
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("mt3", next.getStringExtra("meetingId"));
        assertEquals(3, next.getIntExtra("TypeFlag", 0));
        SanHYKDetailsActivity detail = open(SanHYKDetailsActivity.class, next);
        // With TypeFlag 3 the detail shows its upload and study-list buttons, and the check button
        // opens the attendance screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_upload).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_study_list).getVisibility());
        detail.findViewById(R.id.bt_check).performClick();
        assertEquals(KaoQinActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meetingNoticesTabOpensAMeetingAtLevelOne() throws Exception {
        // For u1002 the second news tab on the main screen is meeting notices with three rows; the
        // third opens mt3 at level 1.
        signIn("u1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout_news);
        assertEquals("会议通知", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.rlv_meeting);
        View row = waitForRow(rows, 2);
        assertEquals(3, rows.getAdapter().getItemCount());
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("mt3", next.getStringExtra("meetingId"));
        assertEquals(1, next.getIntExtra("level", 0));
        SanHYKDetailsActivity detail = open(SanHYKDetailsActivity.class, next);
        // The detail reports that u1002 is on leave for mt3.
        assertEquals("已请假", text(detail, R.id.tv_status));
    }

    @Test
    public void theHostStartsAndEndsAMeetingWhileMembersSignInOrTakeLeave() throws Exception {
        // One intent is reused for every detail below, so each open is a fresh screen for mt1.
        Intent mt1 = new Intent().putExtra("meetingId", "mt1");
        signIn("u1002");
        SanHYKDetailsActivity member = open(SanHYKDetailsActivity.class, mt1);
        // Before the meeting starts, the member's action button offers leave; leave sends the
        // reason and waits for the reply.
        assertEquals("请假", text(member, R.id.bt_status));
        member.findViewById(R.id.bt_status).performClick();
        leave("出差");
        assertEquals("请假成功", ShadowToast.getTextOfLatestToast());

        signIn("u1001");
        SanHYKDetailsActivity host = open(SanHYKDetailsActivity.class, mt1);
        assertEquals(View.VISIBLE, host.findViewById(R.id.bt_turn).getVisibility());
        // Confirming the host's turn button changes the meeting's state, after which the host's
        // own action button becomes sign-in.
        choose(host, R.id.bt_turn, DialogInterface.BUTTON_POSITIVE);
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("签到", text(host, R.id.bt_status));
        ShadowToast.reset();
        // This sign-in has no dialog, unlike choose; the earlier reset keeps an old toast from
        // satisfying the wait.
        host.findViewById(R.id.bt_status).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second confirmed turn moves the meeting on again; the reopened detail then shows the
        // end icon.
        choose(host, R.id.bt_turn, DialogInterface.BUTTON_POSITIVE);

        SanHYKDetailsActivity again = open(SanHYKDetailsActivity.class, mt1);
        assertEquals(R.drawable.end1, shadowOf(((android.widget.ImageView) again.findViewById(R.id.iv_meeting_status)).getDrawable()).getCreatedFromResId());
        // The host's sign-in is kept, and u1002's leave from before the start still stands.
        assertEquals("已签到", text(again, R.id.tv_status));
        signIn("u1002");
        assertEquals("已请假", text(open(SanHYKDetailsActivity.class, mt1), R.id.tv_status));
        KaoQinActivity attendance = Robolectric.buildActivity(KaoQinActivity.class,
                new Intent().putExtra("meetingId", "mt1").putExtra("type", 1)).setup().get();
        waitFor(() -> text(attendance, R.id.tv_shidao).length() > 0);
        // Attendance for mt1 counts one present, the host, and one on leave, u1002.
        assertEquals("实到1人", text(attendance, R.id.tv_shidao));
        assertEquals("请假1人", text(attendance, R.id.tv_qingjia));
    }

    @Test
    public void aMemberSignsInToARunningMeetingButNotTwice() throws Exception {
        signIn("u1002");
        Intent mt2 = new Intent().putExtra("meetingId", "mt2");
        SanHYKDetailsActivity member = open(SanHYKDetailsActivity.class, mt2);
        // A member gets no turn button; signing in to the running meeting goes through a confirm
        // dialog.
        assertEquals(View.GONE, member.findViewById(R.id.bt_turn).getVisibility());
        choose(member, R.id.bt_status, DialogInterface.BUTTON_POSITIVE);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        SanHYKDetailsActivity again = open(SanHYKDetailsActivity.class, mt2);
        assertEquals("已签到", text(again, R.id.tv_status));
        // Once signed in, the status button is gone on a reopened detail, so a second sign-in
        // cannot be started.
        assertEquals(View.GONE, again.findViewById(R.id.bt_status).getVisibility());
    }

    @Test
    public void classesListForTheirMembersAndTheHostRunsThem() throws Exception {
        signIn("u1004");
        ClassActivity none = Robolectric.buildActivity(ClassActivity.class).setup().get();
        // u1004 has no classes, so the empty load raises the no-data toast.
        waitFor(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));

        signIn("u1002");
        ClassActivity list = Robolectric.buildActivity(ClassActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Waiting for row 1 lays out both rows, so row 0's holder exists when it is clicked
        // directly.
        waitForRow(rows, 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent c1 = shadowOf(list).getNextStartedActivity();
        assertEquals("c1", c1.getStringExtra("dangkeId"));
        DangkeDetailActivity member = open(DangkeDetailActivity.class, c1);
        RecyclerView files = (RecyclerView) member.findViewById(R.id.rv_download_file);
        // The class detail lists its download files once loaded.
        assertEquals("dangzhang.txt", ((TextView) waitForRow(files, 0).findViewById(R.id.tv_download_name)).getText().toString());
        member.findViewById(R.id.bt_status).performClick();
        leave("生病");
        assertEquals("请假成功", ShadowToast.getTextOfLatestToast());

        signIn("u1001");
        DangkeDetailActivity host = open(DangkeDetailActivity.class, c1);
        // The host's confirmed turn starts the class, and a freshly opened detail shows the start
        // icon.
        choose(host, R.id.bt_turn, DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.drawable.start1, shadowOf(((android.widget.ImageView) open(DangkeDetailActivity.class, c1)
                .findViewById(R.id.iv_meeting_status)).getDrawable()).getCreatedFromResId());
        signIn("u1002");
        // u1002's leave, sent before the class started, still shows afterwards.
        assertEquals("已请假", text(open(DangkeDetailActivity.class, c1), R.id.tv_status));
    }
}
