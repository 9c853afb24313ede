/*
 * Hosts four branch sub-pages in a ViewPager tied to a SlidingTabLayout. The title at each index
 * labels the fragment added at the same index, so both lists must keep the same order and length.
 */
package party.potevio.com.partydemoapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.news.NewTabAdapter;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.fragment.branch.BranchManageFragment;
import party.potevio.com.partydemoapp.fragment.branch.MeetingCourseFragment;
import party.potevio.com.partydemoapp.fragment.branch.OrganizeLifeFragment;
import party.potevio.com.partydemoapp.fragment.branch.ThemeActivityFragment;
import party.potevio.com.partydemoapp.listener.OnTabSelectListener;
import party.potevio.com.partydemoapp.widget.SlidingTabLayout;

/**
 * 支部
 */

public class BranchFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager vp_mainPager;
    private final String[] titles = {"三会一课", "主题活动", "组织生活", "支部管理"};
    //fragment
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        initTab();
    }

    private void initTab() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout_branch);
        vp_mainPager = (ViewPager) findViewById(R.id.vp_mainPager_branch);
        mFragment.add(new MeetingCourseFragment());
        mFragment.add(new ThemeActivityFragment());
        mFragment.add(new OrganizeLifeFragment());
        mFragment.add(new BranchManageFragment());
        // The child fragment manager is used because the pages live inside this fragment.
        NewTabAdapter personTabAdapter = new NewTabAdapter(getChildFragmentManager(), titles, mFragment);
        vp_mainPager.setAdapter(personTabAdapter);
        // A limit of 4 is at least the three other pages, so none is destroyed when swiping.
        vp_mainPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(vp_mainPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //设置未读消息消失
                tabLayout.hideMsg(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void initData(Bundle dataBundle) {
        super.initData(dataBundle);

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_branch;
    }
}
