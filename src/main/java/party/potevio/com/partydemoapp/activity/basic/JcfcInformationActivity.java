/*
 * Information-collection menu with a single entry, organisation information, built from an
 * included item layout. Tapping that entry starts JcfcOrgListInfoActivity, and the back icon
 * finishes the screen.
 */
package party.potevio.com.partydemoapp.activity.basic;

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
public class JcfcInformationActivity extends BaseActivity {

    private LinearLayout rl_huiyi;
    private TextView tv_huiyi;
    private ImageView iv_huiyi;

    private TextView title;
    private ImageView back;
    private ImageView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcfc_information);

        //组织信息
        rl_huiyi = (LinearLayout) findViewById(R.id.include_jcfc_huiyi);
        // The title and icon are looked up inside rl_huiyi rather than the whole window, so they
        // resolve to that included item's own children even if the same ids appear elsewhere in
        // the layout.
        tv_huiyi = (TextView) rl_huiyi.findViewById(R.id.title_tv);
        iv_huiyi = (ImageView) rl_huiyi.findViewById(R.id.item_iv);

        //添加条目和图标
        tv_huiyi.setText("组织信息");
        iv_huiyi.setImageResource(R.drawable.orgnization);

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);
        back.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the right icon's space in the title bar while hiding it.
        right.setVisibility(View.INVISIBLE);
        title.setText("信息采集");

        // The whole included row is clickable, not only its text or icon.
        rl_huiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JcfcInformationActivity.this, JcfcOrgListInfoActivity.class);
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
