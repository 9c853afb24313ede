/*
 * Menu for organizational life with four entries: three open JcfcMeetingActivity and differ only
 * in the int extra "type", and the fourth opens JcfcClassActivity with no extras.
 */
package party.potevio.com.partydemoapp.fragment.basic.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.basic.JcfcClassActivity;
import party.potevio.com.partydemoapp.activity.basic.JcfcMeetingActivity;
import party.potevio.com.partydemoapp.base.BaseFragment;

/**
 * 基层风采 组织生活(三会一课)
 */

public class JcfcMeetingCourseFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_zbdydh;
    private TextView tv_zbwyh;
    private TextView tv_dxzh;
    private TextView zbdk;

    /**
     * Adds nothing to the base class's argument handling.
     */
    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    protected int setLayoutResouceId() {
        // 根据布局id设置布局文件
        return R.layout.fragment_meeting_course;
    }

    /**
     * All four text views share this fragment as their click listener, so onClick tells them apart
     * by view id.
     */
    @Override
    protected void initView() {
        super.initView();
        tv_zbdydh = (TextView) findViewById(R.id.tv_zbdydh);
        tv_zbwyh = (TextView) findViewById(R.id.tv_zbwyh);
        tv_dxzh = (TextView) findViewById(R.id.tv_dxzh);
        zbdk = (TextView) findViewById(R.id.zbdk);
        tv_zbdydh.setOnClickListener(this);
        tv_zbwyh.setOnClickListener(this);
        tv_dxzh.setOnClickListener(this);
        zbdk.setOnClickListener(this);
    }


    /**
     * Example: tapping tv_zbwyh starts JcfcMeetingActivity with type 2, while tv_zbdydh and
     * tv_dxzh send 1 and 3.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_zbdydh:
                intent = new Intent(getActivity(), JcfcMeetingActivity.class);
                intent.putExtra("type", 1);
                break;
            case R.id.tv_zbwyh:
                intent = new Intent(getActivity(), JcfcMeetingActivity.class);
                intent.putExtra("type", 2);
                break;
            case R.id.tv_dxzh:
                intent = new Intent(getActivity(), JcfcMeetingActivity.class);
                intent.putExtra("type", 3);
                break;
            case R.id.zbdk:
                intent = new Intent(getActivity(), JcfcClassActivity.class);
                break;
            default:
                break;
        }
        // Every view registered in initView matches a case, so each tap starts exactly one screen.
        startActivity(intent);
    }

}
