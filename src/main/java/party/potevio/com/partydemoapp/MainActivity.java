/*
 * Hosts five bottom tabs in one screen and swaps which section is visible. onCreate wires the
 * title bar and the tab clicks, builds the news tab pager, fills the 我的 list, adds the fragment
 * sections to one shared container and then shows tab 0. onClick sends the right title icon to the
 * message list and each tab click to showSection. TAB_IDS, SECTION_IDS, TITLES and
 * mSectionFragments are indexed by tab position and must stay parallel; ME_TITLES and ME_SCREENS
 * must stay parallel for the list. The school pager is built lazily, the first time its tab is
 * shown.
 */
package party.potevio.com.partydemoapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import party.potevio.com.partydemoapp.activity.home.DangFeiGongKaiActivity;
import party.potevio.com.partydemoapp.activity.home.DangFeiJiaoNaActivity;
import party.potevio.com.partydemoapp.activity.home.MoreActivity;
import party.potevio.com.partydemoapp.activity.home.MyAuditListActivity;
import party.potevio.com.partydemoapp.activity.home.StudyClassifyActivity;
import party.potevio.com.partydemoapp.activity.home.SuggestActivity;
import party.potevio.com.partydemoapp.activity.home.TongXunLuActivity;
import party.potevio.com.partydemoapp.activity.home.WoDeZiLiaoActivity;
import party.potevio.com.partydemoapp.activity.home.ZhiBuXinXiActivity;
import party.potevio.com.partydemoapp.activity.news.MsgListActivity;
import party.potevio.com.partydemoapp.adapter.news.NewTabAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.common.UpdateManager;
import party.potevio.com.partydemoapp.fragment.BasicFragment;
import party.potevio.com.partydemoapp.fragment.BranchFragment;
import party.potevio.com.partydemoapp.fragment.news.MeetingFragment;
import party.potevio.com.partydemoapp.fragment.news.NewsTrendsFragment;
import party.potevio.com.partydemoapp.fragment.news.OtherFragment;
import party.potevio.com.partydemoapp.fragment.school.DangfenglianzhengFragment;
import party.potevio.com.partydemoapp.fragment.school.ThemeEducationFragment;
import party.potevio.com.partydemoapp.fragment.school.ZhiduliuchengFragment;
import party.potevio.com.partydemoapp.widget.SlidingTabLayout;

/**
 * 主界面：标题栏、内容区和底部五个栏目（新闻、学院、支部、基层、我的）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab position i selects TAB_IDS[i], SECTION_IDS[i], TITLES[i] and mSectionFragments[i].
     * Positions 2 and 3 share section_fragments and differ only in which fragment is shown inside
     * it.
     */
    private static final int[] TAB_IDS = {R.id.tab_news, R.id.tab_school, R.id.tab_branch, R.id.tab_basic, R.id.tab_me};
    private static final int[] SECTION_IDS = {R.id.section_news, R.id.section_school, R.id.section_fragments, R.id.section_fragments, R.id.section_me};
    /**
     * List row n opens ME_SCREENS[n], so both arrays keep nine entries in the same order; for
     * example, row 7 (意见反馈) opens SuggestActivity.
     */
    private static final String[] ME_TITLES = {"我的资料", "组织信息", "通讯录", "党费缴纳", "党费公开", "我的审核", "我的笔记", "意见反馈", "版本信息"};
    private static final Class<?>[] ME_SCREENS = {WoDeZiLiaoActivity.class, ZhiBuXinXiActivity.class, TongXunLuActivity.class,
            DangFeiJiaoNaActivity.class, DangFeiGongKaiActivity.class, MyAuditListActivity.class, StudyClassifyActivity.class,
            SuggestActivity.class, MoreActivity.class};
    private static final String[] TITLES = {"新闻", "学院", "支部", "基层", "我的"};
    private TextView mTitle;
    private final TextView[] mTabs = new TextView[TAB_IDS.length];
    /** Sections that are fragments, added to section_fragments and shown or hidden with it. */
    private final Fragment[] mSectionFragments = {null, null, new BranchFragment(), new BasicFragment(), null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTitle = (TextView) findViewById(R.id.tv_title);
        // The main screen has no back icon, so the left slot is hidden but keeps its space. The
        // right icon opens the message list through onClick.
        findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setOnClickListener(this);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(this);
        }
        // The news pager is built at once because section 0 is the one shown on start.
        initTabs(R.id.tabLayout_news, R.id.vp_mainPager_news, new String[]{"新闻动态", "会议通知", "其他通知"},
                new NewsTrendsFragment(), new MeetingFragment(), new OtherFragment());
        ListView me = (ListView) findViewById(R.id.section_me);
        me.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ME_TITLES));
        me.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ME_SCREENS[position]);
                // Only SuggestActivity reads reqType: 1 is its 意见反馈 (feedback) mode.
                intent.putExtra("reqType", 1);
                startActivity(intent);
            }
        });
        // Every fragment section is added once to the same container, and showSection then hides
        // all but the current one. This add transaction is committed first, so the fragments are
        // present when the show and hide steps run.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mSectionFragments) {
            if (fragment != null) {
                transaction.add(R.id.section_fragments, fragment);
            }
        }
        transaction.commit();
        // Start on the 新闻 tab.
        showSection(0);
        new UpdateManager(this).checkVersion();
    }

    private void initTabs(int tabId, int pagerId, String[] titles, Fragment... pages) {
        List<Fragment> fragments = new ArrayList<Fragment>(Arrays.asList(pages));
        ViewPager pager = (ViewPager) findViewById(pagerId);
        pager.setAdapter(new NewTabAdapter(getSupportFragmentManager(), titles, fragments));
        // Keeps every page of the pager alive (three here), so swiping between pages does not
        // destroy and recreate their fragments.
        pager.setOffscreenPageLimit(fragments.size());
        ((SlidingTabLayout) findViewById(tabId)).setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // This is not an else-if chain, because the icon id matches none of TAB_IDS, so at most
        // one action runs per click.
        if (v.getId() == R.id.iv_right) {
            startActivity(new Intent(this, MsgListActivity.class));
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showSection(i);
            }
        }
    }

    private void showSection(int index) {
        mTitle.setText(TITLES[index]);
        // The school pages load when they first show, so their pager is set up on first opening.
        if (index == 1 && ((ViewPager) findViewById(R.id.vp_mainPager_school)).getAdapter() == null) {
            initTabs(R.id.tabLayout_school, R.id.vp_mainPager_school, new String[]{"专题教育", "党风廉政", "制度流程"},
                    new ThemeEducationFragment(), new DangfenglianzhengFragment(), new ZhiduliuchengFragment());
        }
        // Every section view is set GONE, then only the chosen one is shown again. For index 3,
        // the loop hides section_fragments and the last step shows it again, with BranchFragment
        // hidden and BasicFragment shown inside it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab's text turns red and the others turn gray.
            mTabs[i].setTextColor(i == index ? Color.parseColor("#d32f2f") : Color.GRAY);
            findViewById(SECTION_IDS[i]).setVisibility(View.GONE);
            if (mSectionFragments[i] != null) {
                if (i == index) {
                    transaction.show(mSectionFragments[i]);
                } else {
                    transaction.hide(mSectionFragments[i]);
                }
            }
        }
        findViewById(SECTION_IDS[index]).setVisibility(View.VISIBLE);
        transaction.commit();
    }
}
