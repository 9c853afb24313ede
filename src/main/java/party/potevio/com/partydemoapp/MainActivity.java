package party.potevio.com.partydemoapp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.common.UpdateManager;

/**
 * 主界面：标题栏、内容区和底部五个栏目
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.tab_news, R.id.tab_school, R.id.tab_branch, R.id.tab_basic, R.id.tab_me};
    private static final String[] TITLES = {"新闻", "学院", "支部", "基层", "我的"};
    private TextView mTitle;
    private final TextView[] mTabs = new TextView[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.INVISIBLE);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(this);
        }
        showSection(0);
        new UpdateManager(this).checkVersion();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showSection(i);
            }
        }
    }

    private void showSection(int index) {
        mTitle.setText(TITLES[index]);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == index ? Color.parseColor("#d32f2f") : Color.GRAY);
        }
    }
}
