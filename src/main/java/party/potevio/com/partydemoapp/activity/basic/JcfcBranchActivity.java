/*
 * Hosts a four-tab screen: a ViewPager holding four branch fragments, with a SlidingTabLayout tab
 * strip bound to it. onCreate looks up the views first and then builds the tabs, because initTab
 * dereferences every view field. The tab titles and the fragments are passed together to
 * NewTabAdapter in matching order.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.news.NewTabAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcBranchManageFragment;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcMeetingCourseFragment;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcOrganizeLifeFragment;
import party.potevio.com.partydemoapp.fragment.basic.branch.JcfcThemeActivityFragment;
import party.potevio.com.partydemoapp.widget.SlidingTabLayout;

public class JcfcBranchActivity extends BaseActivity {

    private TextView title;
    private ImageView back;
    private ImageView right;
    private ViewPager mVp;
    private SlidingTabLayout mStl;
    /**
     * Index i labels the fragment added i-th in initTab, so this array must keep the same order
     * and length as those four add calls.
     */
    private final String[] titles = {"三会一课", "主题活动", "组织生活", "支部管理"};
    private List<Fragment> mFragment = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcfc_branch);
        // Must run before initTab, which calls methods on back, right, mVp and mStl and would
        // throw on null fields otherwise.
        findViewById();
        initTab();
    }

    /**
     * Overloads Activity.findViewById(int) with a no-argument version that fills the view fields
     * from the layout set in onCreate.
     */
    public void findViewById() {

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        mStl = (SlidingTabLayout) findViewById(R.id.tabLayout_school);
        mVp = (ViewPager) findViewById(R.id.vp_mainPager_school);
    }

    private void initTab() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);

        mFragment.add(new JcfcMeetingCourseFragment());
        mFragment.add(new JcfcThemeActivityFragment());
        mFragment.add(new JcfcOrganizeLifeFragment());
        mFragment.add(new JcfcBranchManageFragment());

        NewTabAdapter personTabAdapter = new NewTabAdapter(getSupportFragmentManager(), titles,
                mFragment);
        mVp.setAdapter(personTabAdapter);
        // With exactly four pages, a limit of 4 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        mVp.setOffscreenPageLimit(4);
        mStl.setViewPager(mVp);
    }

}
