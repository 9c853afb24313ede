/*
 * Robolectric tests for the news section of MainActivity: the news list, the other-notices tab,
 * the message list, sharing, and empty or failed loads. openDetail copies the list-to-detail round
 * trip. It captures the intent a row starts for a result, builds the detail screen from it, waits
 * for the title, and passes the detail's result back to the list. Tests then pause and resume the
 * list and expect opened rows in gray and unopened rows in black. The retry test briefly points
 * Common.ServerAddress at a local port so that one load fails.
 */
package party.potevio.com.partydemoapp.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.news.MsgDetailsActivity;
import party.potevio.com.partydemoapp.activity.news.MsgListActivity;
import party.potevio.com.partydemoapp.activity.news.NewsDetailsActivity;
import party.potevio.com.partydemoapp.activity.news.OtherDetailsActivity;
import party.potevio.com.partydemoapp.common.Common;

public class NewsSectionTest extends AppTestBase {

    /**
     * Returns the view itself, not its text, so callers can check either its text or its text
     * color.
     */
    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    /** Opens a row's detail screen as the list does, waits for its title, and hands its result back. */
    private static <T extends Activity> T openDetail(Activity list, View row, Class<T> screen, String extra,
                                                     String id, int titleId, String title) throws Exception {
        // The row must start its screen for a result; if it starts one any other way, the next
        // line gets null and fails.
        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(id, started.intent.getStringExtra(extra));
        final T detail = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Waiting for the title means the detail has loaded before its result code and intent are
        // read.
        waitFor(() -> title.equals(text(detail.getWindow().getDecorView(), titleId).getText().toString()));
        // The detail's result code and intent at this point are fed to the list as if the screen
        // had finished, so whatever the detail set while loading is what the list receives.
        shadowOf(list).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        return detail;
    }

    @Test
    public void newsListOpensADetailThatThenReadsAsRead() throws Exception {
        signIn("u1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rlv_news);
        View first = waitForRow(list, 0);
        assertEquals("支部召开学习贯彻会议", text(first, R.id.tv_news_title).getText().toString());
        // Before the detail opens, the first title is black.
        assertEquals(Color.BLACK, text(first, R.id.tv_news_title).getCurrentTextColor());
        assertEquals(2, list.getAdapter().getItemCount());

        NewsDetailsActivity detail = openDetail(main, first, NewsDetailsActivity.class, "NEWS_ID", "n1",
                R.id.tv_news_details_title, "支部召开学习贯彻会议");
        assertEquals("发布人 : 党建办", text(detail.getWindow().getDecorView(), R.id.tv_news_details_name).getText().toString());
        // After pause and resume, the opened row 0 must turn gray while the unopened row 1 stays
        // black.
        controller.pause().resume();
        waitFor(() -> text(row(list, 0), R.id.tv_news_title).getCurrentTextColor() == Color.GRAY);
        assertEquals(Color.BLACK, text(row(list, 1), R.id.tv_news_title).getCurrentTextColor());
    }

    @Test
    public void shareHandsTheNewsPageToTheShareService() throws Exception {
        signIn("u1001");
        // Opens news "n2" directly, waits for its title, and triggers sharing through txt_right.
        final NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent().putExtra("NEWS_ID", "n2")).setup().get();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_news_details_title).length() > 0);
        detail.findViewById(R.id.txt_right).performClick();
        // Sharing is observed through log lines tagged "OnekeyShare" and "ShareSDK". The expected
        // title, url and image are built from the fixture's base URL.
        waitFor(() -> !ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
        String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        assertTrue(shared, shared.contains("title=开展志愿服务活动 text=普天智慧党建 url=" + server.baseUrl() + "/share/n2.html"
                + " image=" + server.baseUrl() + "/files/share.png"));
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.contains("分享成功"));
    }

    @Test
    public void emptyNewsShowsNoDataAndAFailedLoadRetriesOnTap() throws Exception {
        signIn("u1004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The no-data panel is looked up in the parent of scrollview_main, which holds the news
        // page for u1004.
        View noData = ((ViewGroup) main.findViewById(R.id.scrollview_main).getParent()).findViewById(R.id.include_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);

        signIn("u1001");
        // The address is saved and then pointed at port 1 on localhost, where no server is
        // expected to listen, so the load fails and the retry panel include_load appears.
        String address = Common.ServerAddress;
        Common.ServerAddress = "http://127.0.0.1:1/appapi";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = (View) main.findViewById(R.id.scrollview_main).getParent();
        View load = page.findViewById(R.id.include_load);
        waitFor(() -> load.getVisibility() == View.VISIBLE);
        settle();
        // The real address is restored before the tap, so the retry loads rows and hides the retry
        // panel.
        Common.ServerAddress = address;
        load.performClick();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rlv_news);
        waitForRow(list, 0);
        assertEquals(View.GONE, load.getVisibility());
    }

    @Test
    public void otherNoticesTabListsNoticesAndMarksThemRead() throws Exception {
        signIn("u1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout_news);
        // The last tab must be "其他通知", and its index is taken from the tab count rather than
        // fixed.
        assertEquals("其他通知", ((TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText().toString());
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_mainPager_news);
        assertEquals(tabs.getChildCount() - 1, pager.getCurrentItem());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rlv_other);
        // The second notice, "t2", is opened; afterwards row 1 must be gray and row 0 black.
        View second = waitForRow(list, 1);
        assertEquals("年度民主评议安排", text(second, R.id.tv_other_title).getText().toString());
        openDetail(main, second, OtherDetailsActivity.class, "OTHER_ID", "t2", R.id.tv_other_details_title, "年度民主评议安排");
        controller.pause().resume();
        waitFor(() -> text(row(list, 1), R.id.tv_other_title).getCurrentTextColor() == Color.GRAY);
        assertEquals(Color.BLACK, text(row(list, 0), R.id.tv_other_title).getCurrentTextColor());
    }

    @Test
    public void theTitleIconOpensMessagesWithTheirReadState() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title-bar icon iv_right must be visible, and clicking it must start MsgListActivity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_right).getVisibility());
        main.findViewById(R.id.iv_right).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MsgListActivity> controller = Robolectric.buildActivity(MsgListActivity.class, started).setup();
        MsgListActivity messages = controller.get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rlv_msg);
        View first = waitForRow(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        openDetail(messages, first, MsgDetailsActivity.class, "MSG_ID", "m1", R.id.tv_msg_details_title, "您有一项待审核事项");
        controller.pause().resume();
        assertEquals(Color.GRAY, text(row(list, 0), R.id.tv_msg_title).getCurrentTextColor());
        // A second list built from the same intent must still show m1 in gray and m2 in black, so
        // the read state lasts beyond the first list instance.
        MsgListActivity again = Robolectric.buildActivity(MsgListActivity.class, started).setup().get();
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.rlv_msg);
        waitForRow(list2, 1);
        assertEquals(Color.GRAY, text(row(list2, 0), R.id.tv_msg_title).getCurrentTextColor());
        assertEquals(Color.BLACK, text(row(list2, 1), R.id.tv_msg_title).getCurrentTextColor());
        // The theme's listDivider height must be positive, and the gap between row 0's bottom and
        // row 1's top must equal exactly that height.
        android.content.res.TypedArray theme = again.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        int divider = theme.getDrawable(0).getIntrinsicHeight();
        theme.recycle();
        assertTrue(divider > 0);
        assertEquals("one divider between rows", divider, row(list2, 1).getTop() - row(list2, 0).getBottom());
    }

    @Test
    public void aReloadShowsTheNewUsersNewsAndMeetingsAndClearsThemWhenEmpty() throws Exception {
        // u1004 has neither news nor meetings, so both no-data panels must show.
        signIn("u1004");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View news = (View) main.findViewById(R.id.scrollview_main).getParent();
        View meetings = (View) main.findViewById(R.id.rlv_meeting).getParent();
        waitFor(() -> news.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE
                && meetings.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
        settle();
        // An OK result carrying "otherResultData" 0 is delivered straight to each attached
        // OtherFragment while the lists are empty.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherFragment) {
                f.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("otherResultData", 0));
            }
        }
        // As u1001, a reload must fill both lists and hide both no-data panels.
        signIn("u1001");
        controller.pause().resume();
        waitForRow((RecyclerView) main.findViewById(R.id.rlv_news), 0);
        waitForRow((RecyclerView) main.findViewById(R.id.rlv_meeting), 0);
        settle();
        assertEquals(View.GONE, news.findViewById(R.id.include_no_data).getVisibility());
        assertEquals(View.GONE, meetings.findViewById(R.id.include_no_data).getVisibility());

        // Back as u1004, the meeting adapter must drop to zero items rather than keep the earlier
        // rows.
        signIn("u1004");
        controller.pause().resume();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rlv_meeting)).getAdapter().getItemCount() == 0);
    }
}
