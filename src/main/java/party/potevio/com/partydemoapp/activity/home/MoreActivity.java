/*
 * Shows the installed app's version name on a small info screen whose back arrow closes it.
 * onCreate inflates the layout and then runs initView before initData. The order matters: initView
 * assigns tv_ver and sets the title, and initData then reads versionName from the PackageManager
 * and writes it into tv_ver.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;

public class MoreActivity extends BaseActivity {
    private TextView tv_ver;
    private String versionName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more2);
        initView();
        initData();
    }

    private void initData() {
        PackageManager pm = getPackageManager();
        try {
            // The GET_CONFIGURATIONS flag does not affect versionName.
            versionName = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName;
            tv_ver.setText("版本编号："+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionName stays null and the label keeps the text
            // from the layout.
            e.printStackTrace();
        }
    }



    private void initView() {
        tv_ver = (TextView) findViewById(R.id.tv_ver);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("版本信息");
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
