/*
 * Home screen of the grassroots-showcase section. Three text entries each launch a separate
 * activity (JcfcNewsActivity, JcfcSchoolActivity, JcfcBranchActivity) with a plain intent that
 * carries no extras, and the back icon finishes the screen. All view lookup and listener wiring
 * happens once in initView, which onCreate calls after setContentView so the ids resolve.
 */
package party.potevio.com.partydemoapp.activity.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;

/**
 * 基层风采主页
 */
public class JcfcItemActivity extends BaseActivity {

    private TextView tv_xwtz;
    private TextView tv_wsxy;
    private TextView tv_zbjs;

    private TextView title;
    private ImageView back;
    private ImageView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcfc_item);
        initView();

    }

    /**
     * Must run after setContentView: before the layout is set, findViewById returns null and the
     * listener calls below would throw.
     */
    private void initView() {
        tv_xwtz = (TextView) findViewById(R.id.tv_xwtz);
        tv_wsxy = (TextView) findViewById(R.id.tv_wsxy);
        tv_zbjs = (TextView) findViewById(R.id.tv_zbjs);

        title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_left);
        right = (ImageView) findViewById(R.id.iv_right);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the right icon is hidden but still occupies its slot.
        right.setVisibility(View.INVISIBLE);
        title.setText("基层风采");

        // Each entry opens its screen on top of this one, and this activity stays in the back
        // stack, so pressing back from the opened screen returns here.
        tv_xwtz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JcfcItemActivity.this, JcfcNewsActivity.class);
                startActivity(intent);
            }
        });
        tv_wsxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JcfcItemActivity.this, JcfcSchoolActivity.class);
                startActivity(intent);
            }
        });
        tv_zbjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JcfcItemActivity.this, JcfcBranchActivity.class);
                startActivity(intent);
            }
        });
    }
}
