/*
 * Robolectric tests of the school tab, signed in as u1001: the theme pages, a theme's item list, a
 * study item's detail and its share, and the host's control of a meeting. Each test taps views
 * with performClick and checks the result through view ids, the intent recorded as next started,
 * the latest toast or ShadowLog entries. A failed load is forced by pointing the static
 * Common.ServerAddress at port 1 on loopback, where nothing listens. That address is shared by
 * every later request in the run, so a test that needs the server again must put the saved value
 * back first.
 */
package party.potevio.com.partydemoapp.fragment.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.school.EducationDetailsActivity;
import party.potevio.com.partydemoapp.activity.school.EducationListActivity;
import party.potevio.com.partydemoapp.activity.school.StudyDetailInfoActivity;
import party.potevio.com.partydemoapp.common.Common;

public class SchoolSectionTest extends AppTestBase {

    /**
     * Returns the theme RecyclerView of the first attached fragment that is an instance of page.
     * The fragment's view must already exist, or getView() gives null and the lookup throws. When
     * no such fragment is attached, the test fails with the AssertionError below.
     */
    private static RecyclerView themes(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.rlv_theme_education);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * Text of the TextView with this id under row. A missing id gives a NullPointerException and a
     * view that is not a TextView gives a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSchoolTabLoadsItsThemesWhenShown() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_school).performClick();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout_school);
        // Child 2 is the third tab; checking its label pins which page the click below selects.
        assertEquals("制度流程", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals("学习贯彻党的创新理论", text(waitForRow(themes(main, ThemeEducationFragment.class), 0), R.id.tv_theme_education_title));
        // The third page's list is taken before its tab is clicked, then waited on after the
        // click.
        RecyclerView third = themes(main, ZhiduliuchengFragment.class);
        tabs.getChildAt(2).performClick();
        assertEquals("工作流程", text(waitForRow(third, 1), R.id.tv_theme_education_title));
        assertEquals(2, third.getAdapter().getItemCount());

        // Nothing listens on loopback port 1, so the next theme load fails and the test waits for
        // the failure toast instead of rows.
        Common.ServerAddress = "http://127.0.0.1:1/appapi";
        tabs.getChildAt(1).performClick();
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aThemeListsItsItemsAndAnItemShowsAndShares() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_school).performClick();
        // Robolectric records the intent of the activity a tap starts rather than launching it, so
        // the test reads the intent and builds the next screen itself.
        waitForRow(themes(main, ThemeEducationFragment.class), 0).performClick();
        Intent theme = shadowOf(main).getNextStartedActivity();
        assertEquals("th1", theme.getStringExtra("id"));
        assertEquals(1, theme.getIntExtra("type", 0));
        EducationListActivity list = Robolectric.buildActivity(EducationListActivity.class, theme).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        View second = waitForRow(rows, 1);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("理论学习第二讲", text(second, R.id.tv_row_title));
        second.performClick();
        Intent item = shadowOf(list).getNextStartedActivity();
        assertEquals("st2", item.getStringExtra("id"));
        StudyDetailInfoActivity detail = Robolectric.buildActivity(StudyDetailInfoActivity.class, item).setup().get();
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tv_content_title).length() > 0);
        assertEquals("理论学习第二讲", text(screen, R.id.tv_content_title));
        detail.findViewById(R.id.txt_right).performClick();
        // The OnekeyShare stub logs what it would share under its own tag, so the first entry must
        // carry the page url built from server.baseUrl() and the item id st2.
        waitFor(() -> !ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("url=" + server.baseUrl() + "/share/st2.html"));
    }

    @Test
    public void aThemeListThatFailedToLoadShowsItsItemsWhenTheScreenReturns() throws Exception {
        signIn("u1001");
        // The address is saved so that it can be restored after the failed load, letting the
        // screen reach the server again when it returns.
        String address = Common.ServerAddress;
        Common.ServerAddress = "http://127.0.0.1:1/appapi";
        org.robolectric.android.controller.ActivityController<EducationListActivity> screen = Robolectric.buildActivity(
                EducationListActivity.class, new Intent().putExtra("id", "th1").putExtra("type", 1)).setup();
        View load = screen.get().findViewById(R.id.include_load);
        waitFor(() -> load.getVisibility() == View.VISIBLE);
        settle();
        Common.ServerAddress = address;
        // Takes the same activity through pause, stop, restart, start and resume, as when the user
        // leaves and comes back; rows must then appear without the screen being rebuilt.
        screen.pause().stop().restart().start().resume();
        waitForRow((RecyclerView) screen.get().findViewById(R.id.recyclerview), 0);
        // load is the view fetched before the restart, which still belongs to this activity
        // instance.
        assertEquals(View.GONE, load.getVisibility());
    }

    @Test
    public void theHostEndsAStartedMeetingFromItsDetail() throws Exception {
        signIn("u1001");
        EducationDetailsActivity detail = Robolectric.buildActivity(EducationDetailsActivity.class,
                new Intent().putExtra("meetingId", "mt2")).setup().get();
        waitFor(() -> "结束".equals(text(detail.getWindow().getDecorView(), R.id.bt_turn)));
        detail.findViewById(R.id.bt_turn).performClick();
        waitFor(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_note).getVisibility());
    }
}
