/*
 * Builds a horizontal row of text tabs from a ViewPager's adapter, one equal-width tab per page,
 * and keeps them in step with the pager. A click on another tab moves the pager, whose page
 * listener then recolours the tabs and reports onTabSelect. A click on the current tab reports
 * onTabReselect instead. setViewPager must run before any tab exists.
 */
package party.potevio.com.partydemoapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import party.potevio.com.partydemoapp.listener.OnTabSelectListener;

/**
 * ViewPager 的标签栏：每页一个标题，点击切换页面，当前页标题高亮
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Takes the tab titles and count from the pager's adapter; call after setAdapter. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Dropping the old tabs lets a second call rebuild the row for a new adapter.
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() == position) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        // onTabSelect is not called here; it follows from the pager's page change,
                        // just as it does after a swipe.
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly, so four tabs get a quarter each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
                if (mListener != null) {
                    mListener.onTabSelect(position);
                }
            }
        });
        // The pager reports no selection for its starting page, so the first colouring happens
        // here.
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** 设置未读消息消失: removes the badge drawn beside a tab's title. */
    public void hideMsg(int position) {
        ((TextView) getChildAt(position)).setCompoundDrawables(null, null, null, null);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mViewPager.getCurrentItem() ? Color.parseColor("#d32f2f") : Color.DKGRAY);
        }
    }
}
