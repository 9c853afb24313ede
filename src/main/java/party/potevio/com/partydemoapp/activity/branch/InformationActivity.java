/*
 * Shows a two-entry menu in which each entry is a copy of the same included item layout, given its
 * own label and icon in onCreate. Tapping the first entry opens OrgListInfoActivity and tapping
 * the second opens MemberInfoActivity. The back arrow closes the screen.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;

/**
 * 信息采集
 */
public class InformationActivity extends BaseActivity {
    /**
     * Both containers hold the same child ids (title_tv, item_iv), so each child is found inside
     * its own container.
     */
    private LinearLayout rl_huiyi, rl_dangke;
    private TextView tv_huiyi, tv_dangke;
    private ImageView iv_huiyi, iv_dangke;
    private TextView title;
    private ImageView back;
    private ImageView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_hyk);
        rl_huiyi = (LinearLayout) findViewById(R.id.include_huiyi);
        // Searching from rl_huiyi rather than from the activity is what tells the two title_tv
        // views apart; an activity-wide findViewById would return only one of them.
        tv_huiyi = (TextView) rl_huiyi.findViewById(R.id.title_tv);
        iv_huiyi = (ImageView) rl_huiyi.findViewById(R.id.item_iv);

        tv_huiyi.setText("组织信息");
        iv_huiyi.setImageResource(R.drawable.orgnization);
        rl_dangke = (LinearLayout) findViewById(R.id.include_dangke);
        tv_dangke = (TextView) rl_dangke.findViewById(R.id.title_tv);
        iv_dangke = (ImageView) rl_dangke.findViewById(R.id.item_iv);
        tv_dangke.setText("个人信息");
        iv_dangke.setImageResource(R.drawable.myself);
        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        // INVISIBLE hides the right icon but keeps its space in the header layout, which GONE
        // would not.
        right.setVisibility(View.INVISIBLE);
        title.setText("信息采集");
        rl_huiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformationActivity.this, OrgListInfoActivity.class);
                startActivity(intent);
            }
        });
        rl_dangke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformationActivity.this, MemberInfoActivity.class);
                startActivity(intent);
            }
        });
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

}
