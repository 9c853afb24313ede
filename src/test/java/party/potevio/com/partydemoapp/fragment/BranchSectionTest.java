/*
 * Robolectric tests that drive the branch section of MainActivity and the screens it opens, signed
 * in as different test accounts. Most tests sign in, build MainActivity, reach a tab page through
 * branchTab, and follow each click by reading the intent it started and building the next screen
 * from that intent. Assertions cover text, visibility, toasts and server-side records. Tests that
 * change accounts partway through call signIn again before opening a fresh screen or cycling an
 * existing controller through pause and resume, so the next load runs as the new account.
 */
package party.potevio.com.partydemoapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.MainActivity;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.ActivityDetailActivity;
import party.potevio.com.partydemoapp.activity.branch.DiscussDetailActivity;
import party.potevio.com.partydemoapp.activity.branch.DiscussResultActivity;
import party.potevio.com.partydemoapp.activity.branch.InformationActivity;
import party.potevio.com.partydemoapp.activity.branch.MeetingActivity;
import party.potevio.com.partydemoapp.activity.branch.MeetingsTest;
import party.potevio.com.partydemoapp.activity.branch.MemberInfoActivity;
import party.potevio.com.partydemoapp.activity.branch.MemberLIstInfoActivity;
import party.potevio.com.partydemoapp.activity.branch.OrgInfoActivity;
import party.potevio.com.partydemoapp.activity.branch.OrgListInfoActivity;
import party.potevio.com.partydemoapp.activity.home.DangYuanFaZhanActivity;
import party.potevio.com.partydemoapp.activity.home.ShenQingItemActivity;
import party.potevio.com.partydemoapp.activity.home.ShenQingRenListActivity;
import party.potevio.com.partydemoapp.activity.home.ShenQingShuDetailsActivity;
import party.potevio.com.partydemoapp.activity.home.SuggestActivity;
import party.potevio.com.partydemoapp.fragment.branch.BranchManageFragment;
import party.potevio.com.partydemoapp.fragment.branch.OrganizeLifeFragment;
import party.potevio.com.partydemoapp.fragment.branch.ThemeActivityFragment;

/**
 * Test class built on AppTestBase, which supplies signIn, waitFor, waitForRow, row, settle and the
 * server fixture used unqualified below.
 */
public class BranchSectionTest extends AppTestBase {

    /** Opens the 支部 section and its tab, and returns that tab's page. */
    static View branchTab(MainActivity main, int tab, Class<? extends Fragment> page) {
        // The section button is clicked first, and waitForIdle lets the resulting work run before
        // the tab strip and pager are looked up and the tab is clicked.
        main.findViewById(R.id.tab_branch).performClick();
        waitForIdle();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout_branch);
        tabs.getChildAt(tab).performClick();
        waitForIdle();
        // Checks that the pager followed the tab click, so a wrong tab index fails here rather
        // than later as a missing page.
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.vp_mainPager_branch)).getCurrentItem());
        // Walks the activity's top-level fragments, then the child fragments of each
        // BranchFragment, and returns the view of the first child that is an instance of page; for
        // example, branchTab(main, 1, ThemeActivityFragment.class) yields the theme-activity page.
        for (Fragment section : main.getSupportFragmentManager().getFragments()) {
            if (section instanceof BranchFragment) {
                for (Fragment f : section.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(f)) {
                        return f.getView();
                    }
                }
            }
        }
        // Reached when no BranchFragment is attached or none of its children matches page.
        throw new AssertionError("no page " + page);
    }

    /**
     * Passes waitFor a condition that is already true, and rethrows any exception from it as an
     * AssertionError, so branchTab, which declares no checked exceptions, can call it.
     */
    static void waitForIdle() {
        try {
            waitFor(() -> true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fails with a ClassCastException when the id is not a TextView, and with a
     * NullPointerException when it is not found under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the click started, taking it from the Robolectric shadow's queue; it is
     * null when nothing started, so callers that dereference it fail at once.
     */
    static Intent click(Activity from, View view) {
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void theBranchSectionShowsItsFourTabsAndTheMeetingMenu() throws Exception {
        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = branchTab(main, 0, party.potevio.com.partydemoapp.fragment.branch.MeetingCourseFragment.class);
        // Opening the branch section shows the fragment container and hides the news container.
        assertEquals(View.VISIBLE, main.findViewById(R.id.section_fragments).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.section_news).getVisibility());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabLayout_branch);
        // The four tab labels are joined with single spaces, so one assertion checks both their
        // texts and their order.
        assertEquals("三会一课 主题活动 组织生活 支部管理", ((TextView) tabs.getChildAt(0)).getText() + " "
                + ((TextView) tabs.getChildAt(1)).getText() + " " + ((TextView) tabs.getChildAt(2)).getText() + " "
                + ((TextView) tabs.getChildAt(3)).getText());
        Intent meetings = click(main, menu.findViewById(R.id.tv_zbwyh));
        assertEquals(MeetingActivity.class.getName(), meetings.getComponent().getClassName());
        // The default of 0 makes a missing "type" extra fail instead of passing.
        assertEquals(2, meetings.getIntExtra("type", 0));
    }

    @Test
    public void themeActivitiesSignUpTakeLeaveAndAreRunByTheirCreator() throws Exception {
        // The flow runs across accounts: u1002 signs up and takes leave, u1001 changes the
        // activity's state, and u1002 then sees the leave recorded.
        signIn("u1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) branchTab(main, 1, ThemeActivityFragment.class).findViewById(R.id.recyclerview);
        // waitForRow returns the first laid-out row, and clicking it should start the detail
        // screen for activity "a1".
        Intent a1 = click(main, waitForRow(list, 0));
        assertEquals("a1", a1.getStringExtra("activityId"));
        ActivityDetailActivity detail = MeetingsTest.open(ActivityDetailActivity.class, a1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_join).getVisibility());
        // The toast record is cleared so the wait below matches the toast from this click and not
        // an earlier one.
        ShadowToast.reset();
        detail.findViewById(R.id.bt_join).performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已报名", text(detail.getWindow().getDecorView(), R.id.tv_baoming_status));
        // A second instance loads a1 again, so a hidden bt_join and a bt_status reading "请假" show
        // the sign-up was kept beyond the first screen.
        ActivityDetailActivity again = MeetingsTest.open(ActivityDetailActivity.class, a1);
        assertEquals(View.GONE, again.findViewById(R.id.bt_join).getVisibility());
        assertEquals("请假", text(again.getWindow().getDecorView(), R.id.bt_status));
        again.findViewById(R.id.bt_status).performClick();
        // The leave reason is entered through MeetingsTest's helper after bt_status opens the
        // leave flow.
        MeetingsTest.leave("家中有事");
        assertEquals("请假成功", ShadowToast.getTextOfLatestToast());

        // As u1001, the positive button of the dialog behind bt_turn changes the activity's state;
        // a freshly opened screen is then expected to show the start1 drawable.
        signIn("u1001");
        ActivityDetailActivity host = MeetingsTest.open(ActivityDetailActivity.class, a1);
        MeetingsTest.choose(host, R.id.bt_turn, DialogInterface.BUTTON_POSITIVE);
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        // Compares the resource id the status image's drawable was created from, which is read
        // through Robolectric's drawable shadow.
        assertEquals(R.drawable.start1, shadowOf(((android.widget.ImageView) MeetingsTest.open(ActivityDetailActivity.class, a1)
                .findViewById(R.id.iv_meeting_status)).getDrawable()).getCreatedFromResId());
        signIn("u1002");
        // Back as u1002, a fresh screen must show the leave taken earlier.
        assertEquals("已请假", text(MeetingsTest.open(ActivityDetailActivity.class, a1).getWindow().getDecorView(), R.id.tv_status));
    }

    @Test
    public void aBallotIsRecordedAndCountedInTheResults() throws Exception {
        signIn("u1002");
        // The controller is kept so that pause and resume can later refresh the same list after
        // voting.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = (RecyclerView) branchTab(main, 2, OrganizeLifeFragment.class).findViewById(R.id.recyclerview);
        Intent vote = click(main, waitForRow(list, 0));
        assertEquals(DiscussDetailActivity.class.getName(), vote.getComponent().getClassName());
        DiscussDetailActivity form = Robolectric.buildActivity(DiscussDetailActivity.class, vote).setup().get();
        ListView rows = (ListView) form.findViewById(R.id.lv);
        waitFor(() -> rows.getAdapter() != null);
        // The ballot form is expected to have eight rows once its adapter is set.
        assertEquals(8, rows.getAdapter().getCount());
        // Row 1 is built straight from the adapter rather than taken from the laid-out list, and
        // its first radio button is clicked before the form is submitted through txt_right.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.radioButton1).performClick();
        form.findViewById(R.id.txt_right).performClick();
        // Submission is judged by the form finishing, and only then is the success toast checked.
        waitFor(form::isFinishing);
        assertEquals("提交评议成功", ShadowToast.getTextOfLatestToast());

        // Pause and resume reload the list. The loop clicks row 0 again until the click starts
        // DiscussResultActivity, meaning the row now leads to results instead of the form. Each
        // failed try consumes the started intent, so stale intents do not pile up.
        controller.pause().resume();
        waitFor(() -> {
            row(list, 0).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && DiscussResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The results screen is built directly with id "v1" rather than from the intent captured
        // in the loop.
        DiscussResultActivity results = Robolectric.buildActivity(DiscussResultActivity.class,
                new Intent().putExtra("id", "v1")).setup().get();
        ListView counts = (ListView) results.findViewById(R.id.lv);
        waitFor(() -> counts.getAdapter() != null);
        // Row 1 of the results must be the "政治素质" item, with "1" in its first count field and "0"
        // in its third; each message argument shows the actual text when the check fails.
        View first = counts.getAdapter().getView(1, null, counts);
        assertEquals("政治素质", text(first, R.id.desc_name_tv));
        assertTrue(text(first, R.id.cnt_tv1), text(first, R.id.cnt_tv1).contains("1"));
        assertTrue(text(first, R.id.cnt_tv3), text(first, R.id.cnt_tv3).contains("0"));
    }

    @Test
    public void memberDevelopmentLeadsFromStagesToAPaper() throws Exception {
        signIn("u1002");
        MainActivity member = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As u1002, the member-development entry tv_dyfz is hidden on the management tab; the same
        // entry is used as u1001 below.
        assertEquals(View.GONE, branchTab(member, 3, BranchManageFragment.class).findViewById(R.id.tv_dyfz).getVisibility());

        signIn("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent stages = click(main, branchTab(main, 3, BranchManageFragment.class).findViewById(R.id.tv_dyfz));
        DangYuanFaZhanActivity fazhan = Robolectric.buildActivity(DangYuanFaZhanActivity.class, stages).setup().get();
        // Waits until the dialog returned by getLoadingDialog is no longer showing, so the stage
        // row is clicked after loading ends.
        waitFor(() -> !fazhan.getLoadingDialog("").isShowing());
        fazhan.findViewById(R.id.rl_ji_ji_fen_zi).performClick();
        ShenQingRenListActivity people = Robolectric.buildActivity(ShenQingRenListActivity.class,
                shadowOf(fazhan).getNextStartedActivity()).setup().get();
        ListView names = (ListView) people.findViewById(R.id.lv_shen_qing_ren);
        // The stage must list exactly one applicant, and this is checked without waiting.
        assertEquals(1, names.getAdapter().getCount());
        shadowOf(names).performItemClick(0);
        Intent d2 = shadowOf(people).getNextStartedActivity();
        // The applicant id travels in the "MYID" extra; here it is "d2".
        assertEquals("d2", d2.getStringExtra("MYID"));
        ShenQingItemActivity person = Robolectric.buildActivity(ShenQingItemActivity.class, d2).setup().get();
        ListView papers = (ListView) person.findViewById(R.id.lv_shen_qing_cailiao);
        // Waits until both papers are listed, then checks that the header shows the applicant's
        // name.
        waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 2);
        assertEquals("周八", text(person.getWindow().getDecorView(), R.id.tv_shenqingren_name));
        shadowOf(papers).performItemClick(0);
        ShenQingShuDetailsActivity paper = Robolectric.buildActivity(ShenQingShuDetailsActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        RecyclerView file = (RecyclerView) paper.findViewById(R.id.rv_shenqing_download);
        // The first paper's download list must show the file "shici.txt".
        assertEquals("shici.txt", text(waitForRow(file, 0), R.id.tv_download_name));
    }

    @Test
    public void anApplicantWithoutPapersKeepsTheHeaderAboveTheNoDataPanel() throws Exception {
        signIn("u1001");
        // Applicant "d3" has no papers, so the no-data panel must appear while the header fields
        // still load.
        ShenQingItemActivity person = Robolectric.buildActivity(ShenQingItemActivity.class,
                new Intent().putExtra("MYID", "d3")).setup().get();
        View noData = person.findViewById(R.id.include_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("介绍人2: 李四", text(person.getWindow().getDecorView(), R.id.tv_rudang_jieshao2));
        // getLocationInWindow fills [x, y]. The panel's top must sit at or below the bottom of the
        // last header line; for example, a header at y 300 with height 40 requires the panel at y
        // 340 or lower.
        int[] header = new int[2];
        int[] panel = new int[2];
        View last = person.findViewById(R.id.tv_rudang_jieshao2);
        last.getLocationInWindow(header);
        noData.getLocationInWindow(panel);
        assertTrue(panel[1] >= header[1] + last.getHeight());
    }

    @Test
    public void organisationInfoListsOrgsMembersAndOneself() throws Exception {
        signIn("u1001");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // On the information screen, include_huiyi opens the organisation list and include_dangke
        // opens the signed-in user's own member page.
        OrgListInfoActivity orgs = Robolectric.buildActivity(OrgListInfoActivity.class,
                click(info, info.findViewById(R.id.include_huiyi))).setup().get();
        ListView orgRows = (ListView) orgs.findViewById(R.id.listView);
        // Waits until both organisations are listed before clicking the first one.
        waitFor(() -> orgRows.getAdapter().getCount() == 2);
        shadowOf(orgRows).performItemClick(0);
        OrgInfoActivity org = Robolectric.buildActivity(OrgInfoActivity.class, shadowOf(orgs).getNextStartedActivity()).setup().get();
        assertEquals("第一党支部", text(org.getWindow().getDecorView(), R.id.tv_org_name));
        // Row 0 is built from the adapter so its tv_check button can be clicked to open that
        // organisation's member list.
        View row = orgRows.getAdapter().getView(0, null, orgRows);
        MemberLIstInfoActivity members = Robolectric.buildActivity(MemberLIstInfoActivity.class,
                click(orgs, row.findViewById(R.id.tv_check))).setup().get();
        ListView memberRows = (ListView) members.findViewById(R.id.listView);
        waitFor(() -> memberRows.getAdapter().getCount() == 2);
        // Member row 1 must open the page for "李四"; the user's own page must later show "张三" for
        // u1001.
        memberRows.getAdapter().getView(1, null, memberRows).performClick();
        MemberInfoActivity lisi = Robolectric.buildActivity(MemberInfoActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        assertEquals("李四", text(lisi.getWindow().getDecorView(), R.id.tv_name));
        MemberInfoActivity self = Robolectric.buildActivity(MemberInfoActivity.class,
                click(info, info.findViewById(R.id.include_dangke))).setup().get();
        waitFor(() -> "张三".equals(text(self.getWindow().getDecorView(), R.id.tv_name)));
    }

    @Test
    public void suggestionsAreCheckedThenStored() throws Exception {
        signIn("u1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent suggest = click(main, branchTab(main, 3, BranchManageFragment.class).findViewById(R.id.tv_jyxc));
        // The management entry opens SuggestActivity with reqType 2, and with that request the
        // online button group is hidden.
        assertEquals(2, suggest.getIntExtra("reqType", 0));
        SuggestActivity a = Robolectric.buildActivity(SuggestActivity.class, suggest).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.rg_button_online).getVisibility());
        EditText title = (EditText) a.findViewById(R.id.et_suggest_title);
        EditText body = (EditText) a.findViewById(R.id.et_suggest_content);
        // Validation is checked in order: an empty title, a body under 10 characters ("太短了" has
        // 3), and a body over 500 characters. Each toast is read right after its click.
        a.findViewById(R.id.btn_suggest_send).performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        title.setText("建议");
        body.setText("太短了");
        a.findViewById(R.id.btn_suggest_send).performClick();
        assertEquals("正文内容不少于10个字！", ShadowToast.getTextOfLatestToast());
        // new char[501] holds 501 '\0' chars, and replace turns them into 501 copies of '字', one
        // over the limit.
        body.setText(new String(new char[501]).replace('\0', '字'));
        a.findViewById(R.id.btn_suggest_send).performClick();
        assertEquals("正文内容不超过500个字！", ShadowToast.getTextOfLatestToast());
        // This body has 14 characters, which is within 10 to 500, so the send goes through, the
        // screen finishes, and the server fixture's feedback must contain the text.
        body.setText("建议每月组织一次集中学习活动");
        a.findViewById(R.id.btn_suggest_send).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().contains("建议每月组织一次集中学习活动"));
    }

    @Test
    public void aReloadWithActivitiesHidesTheNoDataPanelOfAnEarlierEmptyLoad() throws Exception {
        signIn("u1004");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View page = branchTab(controller.get(), 1, ThemeActivityFragment.class);
        waitFor(() -> page.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
        settle();
        signIn("u1002");
        controller.pause().resume();
        waitForRow((RecyclerView) page.findViewById(R.id.recyclerview), 0);
        // Once rows arrive, the no-data panel left from the empty load must be hidden again.
        assertEquals(View.GONE, page.findViewById(R.id.include_no_data).getVisibility());
    }

    @Test
    public void anActivityAttachmentWithoutAUrlIsLeftOutAndTheScreenResumes() throws Exception {
        signIn("u1002");
        org.robolectric.android.controller.ActivityController<ActivityDetailActivity> screen = Robolectric.buildActivity(
                ActivityDetailActivity.class, new Intent().putExtra("activityId", "a2")).setup();
        RecyclerView files = (RecyclerView) screen.get().findViewById(R.id.rv_download_file);
        assertEquals("news2.png", text(waitForRow(files, 0), R.id.tv_download_name));
        assertEquals(1, files.getAdapter().getItemCount());
        screen.pause().resume();
        assertEquals("news2.png", text(waitForRow(files, 0), R.id.tv_download_name));
    }
}
