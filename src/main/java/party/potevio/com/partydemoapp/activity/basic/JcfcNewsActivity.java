/*
 * Shows a three-tab news screen. onCreate inflates the layout, binds the annotated views, shows
 * the back button, then builds three fragments in the same order as mTitles and hands both to a
 * NewTabAdapter on the ViewPager, which the SlidingTabLayout follows. The only click handled is
 * the back button, which closes the screen.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.news.NewTabAdapter;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.fragment.basic.JcfcMeetingFragment;
import party.potevio.com.partydemoapp.fragment.basic.JcfcNewsTrendsFragment;
import party.potevio.com.partydemoapp.fragment.basic.JcfcOtherFragment;
import party.potevio.com.partydemoapp.widget.DotImageView;
import party.potevio.com.partydemoapp.widget.SlidingTabLayout;

public class JcfcNewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab captions; index i labels the i-th fragment added to mFragment, so the two must keep the
     * same length and order.
     */
    private final String[] mTitles = {
            "新闻动态", "会议通知", "其他通知",
    };
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    protected JcfcNewsTrendsFragment mJcfcNewsTrendsFragment;
    protected JcfcMeetingFragment mJcfcMeetingFragment;
    protected JcfcOtherFragment mJcfcOtherFragment;

    @Bind(R.id.jcfc_news_tab)
    SlidingTabLayout jcfcNewsTab;
    @Bind(R.id.vp_jcfc_news)
    ViewPager vpJcfcNews;

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_right)
    DotImageView ivRight;
    @Bind(R.id.txt_right)
    TextView txtRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 赋予布局文件
        setContentView(R.layout.activity_jcfc_news);
        // Binding has to come before initView, initTab and setOnClickListener, since all three
        // dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initTab();
        setOnClickListener();
    }

    private void setOnClickListener() {
        ivLeft.setOnClickListener(this);
    }

    private void initTab() {
        mJcfcNewsTrendsFragment = new JcfcNewsTrendsFragment();
        mJcfcMeetingFragment = new JcfcMeetingFragment();
        mJcfcOtherFragment = new JcfcOtherFragment();
        mFragment.add(mJcfcNewsTrendsFragment);
        mFragment.add(mJcfcMeetingFragment);
        mFragment.add(mJcfcOtherFragment);

        NewTabAdapter personTabAdapter = new NewTabAdapter(getSupportFragmentManager(), mTitles, mFragment);
        vpJcfcNews.setAdapter(personTabAdapter);
        // With three pages, a limit of 3 keeps every tab's fragment alive, so switching tabs does
        // not recreate them.
        vpJcfcNews.setOffscreenPageLimit(mFragment.size());
        // Called after setAdapter, so the adapter is already on the pager when the tab strip reads
        // it.
        jcfcNewsTab.setViewPager(vpJcfcNews);
    }

    private void initView() {
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only iv_left is given this listener; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
