/*
 * Shows a three-tab learning screen. findViewById looks up the title bar, tab strip and pager;
 * initTab then wires the back button, hides the right icon and gives three fragments with matching
 * titles to a NewTabAdapter on the ViewPager, which the SlidingTabLayout follows.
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
import party.potevio.com.partydemoapp.fragment.basic.school.JcfcDangfenglianzhengFragment;
import party.potevio.com.partydemoapp.fragment.basic.school.JcfcThemeEducationFragment;
import party.potevio.com.partydemoapp.fragment.basic.school.JcfcZhiduliuchengFragment;
import party.potevio.com.partydemoapp.widget.SlidingTabLayout;

public class JcfcSchoolActivity extends BaseActivity {

    private SlidingTabLayout mStl;
    private ViewPager mVp;
    /**
     * Tab captions, in the same order as the fragments added in initTab; both must keep equal
     * length.
     */
    private final String[] titles = {
            "专题教育", "党风廉政", "制度流程"
    };
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    private TextView title;
    private ImageView back;
    private ImageView right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 赋予布局文件
        setContentView(R.layout.activity_jcfc_school);
        // Must run before initTab, which uses every field assigned here.
        findViewById();
        initTab();
    }

    /**
     * Shares its name with the Activity lookup but takes no arguments; the calls inside pass an id
     * and so resolve to the framework's findViewById(int).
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
            public void onClick(View view) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
        mFragment.add(new JcfcThemeEducationFragment());
        mFragment.add(new JcfcDangfenglianzhengFragment());
        mFragment.add(new JcfcZhiduliuchengFragment());
        NewTabAdapter personTabAdapter = new NewTabAdapter(getSupportFragmentManager(), titles, mFragment);
        mVp.setAdapter(personTabAdapter);
        // A limit equal to the page count keeps all three fragments alive once created.
        mVp.setOffscreenPageLimit(mFragment.size());
        mStl.setViewPager(mVp);
    }

}
