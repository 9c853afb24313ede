/*
 * Shows a menu of three note categories; each one opens StudyNotesActivity with a "note_type"
 * extra of 1, 2 or 3. initView looks up the views, initTitle sets the title and makes the back
 * arrow finish the screen, and setOnClickListener routes the three entries and the loading overlay
 * to onClick. initView must run before the other two, since they use the views it finds.
 */
package party.potevio.com.partydemoapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;

public class StudyClassifyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_left;
    private TextView tv_title;

    private LinearLayout include_load;          //加载中

    private LinearLayout ll_note_liangxue,ll_note_dangke,ll_note_huodong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_classify);
        initView();
        initTitle();
        setOnClickListener();
        initData();
    }

    /*设置监听*/
    private void setOnClickListener() {
        // The loading overlay is registered here, but onClick has no case for it, so tapping it
        // does nothing.
        include_load.setOnClickListener(this);
        ll_note_liangxue.setOnClickListener(this);
        ll_note_dangke.setOnClickListener(this);
        ll_note_huodong.setOnClickListener(this);

    }

    private void initData() {

    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);

        tv_title = (TextView) findViewById(R.id.tv_title);

        include_load = (LinearLayout) findViewById(R.id.include_load);   //等待页面

        ll_note_liangxue = (LinearLayout) findViewById(R.id.ll_note_liangxue);
        ll_note_dangke = (LinearLayout) findViewById(R.id.ll_note_dangke);
        ll_note_huodong = (LinearLayout) findViewById(R.id.ll_note_huodong);
    }

    private void initTitle() {
        tv_title.setText("笔记分类");
        iv_left.setVisibility(View.VISIBLE);
        // The back arrow uses its own listener rather than onClick, so onClick needs no case for
        // iv_left.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Entry to note_type mapping: ll_note_liangxue gives 1, ll_note_dangke gives 2 and
        // ll_note_huodong gives 3. For example, tapping ll_note_dangke starts StudyNotesActivity
        // with note_type 2.
        switch (v.getId()) {
            case R.id.ll_note_liangxue:
                Intent tong_xun = new Intent(this, StudyNotesActivity.class);
                tong_xun.putExtra("note_type",1);
                startActivity(tong_xun);
                break;
            case R.id.ll_note_dangke:
                Intent fa_zhan = new Intent(this, StudyNotesActivity.class);
                fa_zhan.putExtra("note_type",2);
                startActivity(fa_zhan);
                break;
            case R.id.ll_note_huodong:
                Intent dang_fei = new Intent(this, StudyNotesActivity.class);
                dang_fei.putExtra("note_type",3);
                startActivity(dang_fei);
                break;


            default:
                break;
        }

    }
}
