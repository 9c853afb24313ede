/*
 * Walks the basic-section screens over the stub server's seeded organizations: the org tree on the
 * main screen and, for a chosen org, its news, notices, meetings, school items, branch meetings,
 * classes, activities, votes and org info. The screens show the org held in Common.gOrgId, which a
 * leaf tap in the tree sets and most tests set directly. Helpers tap a tab, find the fragment
 * behind it, and build whatever screen a tap started, so a test can carry on from one screen to
 * the next. Two further tests cover the retry overlay when the server is down and no-data panels
 * left over from an empty load.
 */
package party.potevio.com.partydemoapp.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.MeetingsTest;
import party.potevio.com.partydemoapp.activity.school.StudyDetailInfoActivity;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.fragment.basic.JcfcMeetingFragment;
import party.potevio.com.partydemoapp.fragment.basic.JcfcNewsTrendsFragment;
import party.potevio.com.partydemoapp.fragment.basic.JcfcOtherFragment;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcBranchManageFragment;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcMeetingCourseFragment;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcOrganizeLifeFragment;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcThemeActivityFragment;
import party.potevio.com.partydemoapp.fragment.basic.school.JcfcDangfenglianzhengFragment;
import party.potevio.com.partydemoapp.fragment.basic.school.JcfcThemeEducationFragment;
import party.potevio.com.partydemoapp.fragment.basic.school.JcfcZhiduliuchengFragment;

public class BasicSectionTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tab's page of a tabbed screen, after tapping its tab. */
    private static View page(FragmentActivity a, int tabs, int tab, Class<? extends Fragment> page) throws Exception {
        ((ViewGroup) a.findViewById(tabs)).getChildAt(tab).performClick();
        // The tab click may commit its fragment later, so one pass of the main looper runs before
        // the fragment manager is searched.
        waitFor(() -> true);
        // Returns the view of the first attached fragment of the wanted class; if that tab's
        // fragment does not exist yet, the test fails with an AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Asserts the started screen's class, then builds it with the same intent so extras such
        // as ids carry over; a screen that started nothing makes this throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(View page, int id) {
        return (RecyclerView) page.findViewById(id);
    }

    @Test
    public void theOrgTreeOpensBranchesAndALeafOpensItsPages() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_basic).performClick();
        // The tree starts with three rows. Tapping the second row drills into that org and leaves
        // two rows. Tapping the title returns to the top level. Tapping the third row, a leaf,
        // stores its org id and opens the item screen.
        RecyclerView tree = (RecyclerView) main.findViewById(R.id.recyclerview);
        // Waiting for row 2, the third row, to be laid out means the tree's data has arrived.
        waitForRow(tree, 2);
        assertEquals("示例公司党委", text(main.getWindow().getDecorView(), R.id.org_tv1));
        assertEquals(3, tree.getAdapter().getItemCount());
        row(tree, 1).performClick();
        waitFor(() -> tree.getAdapter().getItemCount() == 2);
        assertEquals("第二党支部", text(row(tree, 1), R.id.tv_org_name).trim());
        main.findViewById(R.id.org_tv1).performClick();
        waitFor(() -> tree.getAdapter().getItemCount() == 3);
        row(tree, 2).performClick();
        // The leaf's id is recorded at the tap, so no wait is needed before this check.
        assertEquals("o13", Common.gOrgId);
        JcfcItemActivity item = next(main, JcfcItemActivity.class);
        item.findViewById(R.id.tv_zbjs).performClick();
        assertEquals(JcfcBranchActivity.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsNoticesAndMeetingsOfTheChosenOrg() throws Exception {
        signIn("u1001");
        // Set directly, without the tree, so the screens below load org o12's items.
        Common.gOrgId = "o12";
        JcfcItemActivity item = Robolectric.buildActivity(JcfcItemActivity.class).setup().get();
        item.findViewById(R.id.tv_xwtz).performClick();
        JcfcNewsActivity news = next(item, JcfcNewsActivity.class);
        RecyclerView newsList = list(page(news, R.id.jcfc_news_tab, 0, JcfcNewsTrendsFragment.class), R.id.rlv_jcfc_news);
        assertEquals("第二支部主题党日", text(waitForRow(newsList, 0), R.id.tv_news_title));
        assertEquals(1, newsList.getAdapter().getItemCount());
        // Tabs are opened out of order (0, then 2, then 1); page finds each fragment by its class,
        // so the order does not matter.
        RecyclerView notices = list(page(news, R.id.jcfc_news_tab, 2, JcfcOtherFragment.class), R.id.rlv_jcfc_other);
        assertEquals("第二支部学习资料", text(waitForRow(notices, 0), R.id.tv_other_title));
        RecyclerView meetings = list(page(news, R.id.jcfc_news_tab, 1, JcfcMeetingFragment.class), R.id.rlv_jcfc_meeting);
        waitForRow(meetings, 0).performClick();
        JcfcSanHYKDetailsActivity meeting = next(news, JcfcSanHYKDetailsActivity.class);
        // The meeting detail fills its title only after its own request returns, hence the wait
        // before comparing.
        waitFor(() -> text(meeting.getWindow().getDecorView(), R.id.tv_content_title).length() > 0);
        assertEquals("第二支部党员大会", text(meeting.getWindow().getDecorView(), R.id.tv_content_title));
    }

    @Test
    public void schoolItemsOfTheChosenOrg() throws Exception {
        signIn("u1001");
        Common.gOrgId = "o12";
        JcfcItemActivity item = Robolectric.buildActivity(JcfcItemActivity.class).setup().get();
        item.findViewById(R.id.tv_wsxy).performClick();
        JcfcSchoolActivity school = next(item, JcfcSchoolActivity.class);
        // Tab 1 of the school screen holds the list checked here; org o12 has exactly one item in
        // it.
        RecyclerView items = list(page(school, R.id.tabLayout_school, 1, JcfcDangfenglianzhengFragment.class), R.id.recyclerview);
        View row = waitForRow(items, 0);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("警示教育案例", text(row, R.id.tv_row_title));
        row.performClick();
        StudyDetailInfoActivity detail = next(school, StudyDetailInfoActivity.class);
        waitFor(() -> "警示教育案例".equals(text(detail.getWindow().getDecorView(), R.id.tv_content_title)));
    }

    @Test
    public void branchPagesShowTheChosenOrgsMeetingsActivitiesVotesAndPeople() throws Exception {
        signIn("u1001");
        Common.gOrgId = "o12";
        JcfcBranchActivity branch = Robolectric.buildActivity(JcfcBranchActivity.class).setup().get();
        page(branch, R.id.tabLayout_school, 0, JcfcMeetingCourseFragment.class).findViewById(R.id.tv_zbdydh).performClick();
        JcfcMeetingActivity meetings = next(branch, JcfcMeetingActivity.class);
        RecyclerView meetingRows = (RecyclerView) meetings.findViewById(R.id.rlv_jcfc_meeting);
        waitForRow(meetingRows, 0).performClick();
        assertEquals(1, meetingRows.getAdapter().getItemCount());
        // The meeting's id is read from the started intent without building the detail screen.
        assertEquals("mt4", shadowOf(meetings).getNextStartedActivity().getStringExtra("meetingId"));
        page(branch, R.id.tabLayout_school, 0, JcfcMeetingCourseFragment.class).findViewById(R.id.zbdk).performClick();
        JcfcClassActivity classes = next(branch, JcfcClassActivity.class);
        RecyclerView classRows = (RecyclerView) classes.findViewById(R.id.recyclerview);
        waitForRow(classRows, 0).performClick();
        // MeetingsTest.open builds the class detail from the started intent and waits until its
        // title has loaded.
        assertEquals("第二支部党课", text(MeetingsTest.open(JcfcDangkeDetailActivity.class,
                shadowOf(classes).getNextStartedActivity()).getWindow().getDecorView(), R.id.tv_content_title));

        RecyclerView activities = list(page(branch, R.id.tabLayout_school, 1, JcfcThemeActivityFragment.class), R.id.recyclerview);
        waitForRow(activities, 0).performClick();
        Intent a3 = shadowOf(branch).getNextStartedActivity();
        assertEquals("第二支部读书会", text(MeetingsTest.open(JcfcActivityDetailActivity.class, a3).getWindow().getDecorView(), R.id.tv_content_title));

        // A new branch screen is built after changing the org, so its lists load for o11.
        Common.gOrgId = "o11";
        JcfcBranchActivity first = Robolectric.buildActivity(JcfcBranchActivity.class).setup().get();
        RecyclerView votes = list(page(first, R.id.tabLayout_school, 2, JcfcOrganizeLifeFragment.class), R.id.recyclerview);
        // Row 1 of the votes tab opens the result screen for that vote.
        waitForRow(votes, 1).performClick();
        JcfcDiscussResultActivity result = next(first, JcfcDiscussResultActivity.class);
        ListView counts = (ListView) result.findViewById(R.id.lv);
        waitFor(() -> counts.getAdapter() != null);
        // Builds the adapter's sixth item view directly, without any layout, then checks its
        // description and that its first count includes 1.
        View lisi = counts.getAdapter().getView(5, null, counts);
        assertEquals("政治素质", text(lisi, R.id.desc_name_tv));
        assertTrue(text(lisi, R.id.cnt_tv1), text(lisi, R.id.cnt_tv1).contains("1"));

        page(first, R.id.tabLayout_school, 3, JcfcBranchManageFragment.class).findViewById(R.id.tv_xxcj).performClick();
        JcfcInformationActivity info = next(first, JcfcInformationActivity.class);
        info.findViewById(R.id.include_jcfc_huiyi).performClick();
        JcfcOrgListInfoActivity orgs = next(info, JcfcOrgListInfoActivity.class);
        ListView orgRows = (ListView) orgs.findViewById(R.id.listView);
        // The org list fills in later, so the test waits for its single row.
        waitFor(() -> orgRows.getAdapter().getCount() == 1);
        assertEquals("第一党支部", text(orgRows.getAdapter().getView(0, null, orgRows), R.id.tv_orgname));
    }

    @Test
    public void voteResultsOfAnOrgShowTheRetryOverlayWhenTheServerIsDownAndATapHidesIt() throws Exception {
        signIn("u1001");
        // Nothing listens on port 1 on loopback, so the result request fails.
        Common.ServerAddress = "http://127.0.0.1:1/appapi";
        JcfcDiscussResultActivity result = Robolectric.buildActivity(JcfcDiscussResultActivity.class,
                new Intent().putExtra("id", "v2")).setup().get();
        // The failure shows the retry overlay along with a failure toast.
        waitFor(() -> result.findViewById(R.id.include_load).getVisibility() == View.VISIBLE);
        assertEquals("获取失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        result.findViewById(R.id.include_load).performClick();
        // The overlay is already hidden straight after the tap, without any wait.
        assertEquals(View.GONE, result.findViewById(R.id.include_load).getVisibility());
    }

    @Test
    public void aReloadWithItemsHidesTheNoDataPanelOfAnEarlierEmptyLoad() throws Exception {
        signIn("u1001");
        Common.gOrgId = "o13";
        ActivityController<JcfcNewsActivity> controller = Robolectric.buildActivity(JcfcNewsActivity.class).setup();
        JcfcNewsActivity news = controller.get();
        // Opens all three tabs so that each fragment loads for org o13, whose empty lists show
        // their no-data panels.
        View[] pages = {page(news, R.id.jcfc_news_tab, 0, JcfcNewsTrendsFragment.class),
                page(news, R.id.jcfc_news_tab, 1, JcfcMeetingFragment.class),
                page(news, R.id.jcfc_news_tab, 2, JcfcOtherFragment.class)};
        for (View p : pages) {
            waitFor(() -> p.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
        }
        // settle lets any reply still on its way land, so a late empty reply cannot overwrite the
        // state checked next.
        settle();
        Common.gOrgId = "o12";
        // Pausing and resuming makes the pages load again for org o12. The checks then ensure that
        // rows arriving hide the no-data panel left by the empty load.
        controller.pause().resume();
        waitForRow(list(pages[0], R.id.rlv_jcfc_news), 0);
        waitForRow(list(pages[1], R.id.rlv_jcfc_meeting), 0);
        waitForRow(list(pages[2], R.id.rlv_jcfc_other), 0);
        // Settling again means the final visibility is checked, not a state midway through an
        // update.
        settle();
        for (View p : pages) {
            assertEquals(View.GONE, p.findViewById(R.id.include_no_data).getVisibility());
        }

        Common.gOrgId = "o13";
        JcfcSchoolActivity school = Robolectric.buildActivity(JcfcSchoolActivity.class).setup().get();
        View rules = page(school, R.id.tabLayout_school, 2, JcfcZhiduliuchengFragment.class);
        waitFor(() -> rules.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
        settle();
        Common.gOrgId = "o11";
        // Leaving tab 2 for tab 0 and coming back makes the rules page load again, now for org
        // o11, whose rows must hide the panel.
        page(school, R.id.tabLayout_school, 0, JcfcThemeEducationFragment.class);
        page(school, R.id.tabLayout_school, 2, JcfcZhiduliuchengFragment.class);
        waitForRow(list(rules, R.id.recyclerview), 0);
        assertEquals(View.GONE, rules.findViewById(R.id.include_no_data).getVisibility());
    }

    @Test
    public void aVoteNotYetStartedShowsNoStatusIcon() throws Exception {
        // As user u1004, org o13's votes tab lists a vote that has not yet started; its row's
        // status image must have no drawable.
        signIn("u1004");
        Common.gOrgId = "o13";
        JcfcBranchActivity branch = Robolectric.buildActivity(JcfcBranchActivity.class).setup().get();
        View row = waitForRow(list(page(branch, R.id.tabLayout_school, 2, JcfcOrganizeLifeFragment.class), R.id.recyclerview), 0);
        assertEquals("第三支部民主评议", text(row, R.id.tv_title));
        assertEquals(null, ((ImageView) row.findViewById(R.id.iv_status)).getDrawable());
    }
}
