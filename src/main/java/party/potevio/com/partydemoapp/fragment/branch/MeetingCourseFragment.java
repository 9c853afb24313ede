/*
 * Presents four text entries that open meeting or class screens. initView registers this fragment
 * as the click listener for all four. onClick chooses the target from the tapped view's id: the
 * three tv_ entries all open MeetingActivity and differ only in the integer "type" extra, while
 * zbdk opens ClassActivity with no extra.
 */
package party.potevio.com.partydemoapp.fragment.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.ClassActivity;
import party.potevio.com.partydemoapp.activity.branch.MeetingActivity;
import party.potevio.com.partydemoapp.base.BaseFragment;

public class MeetingCourseFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_zbdydh;
    private TextView tv_zbwyh;
    private TextView tv_dxzh;
    private TextView zbdk;

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_meeting_course;
    }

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
        // All four views share this fragment as their listener, so onClick must tell them apart by
        // id.
        zbdk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Type values follow the entry: tv_zbdydh sends 1, tv_zbwyh sends 2, and tv_dxzh sends 3,
        // so tapping tv_dxzh starts MeetingActivity with type=3.
        switch (v.getId()) {
            case R.id.tv_zbdydh:
                intent = new Intent(getActivity(), MeetingActivity.class);
                intent.putExtra("type", 1);
                break;
            case R.id.tv_zbwyh:
                intent = new Intent(getActivity(), MeetingActivity.class);
                intent.putExtra("type", 2);
                break;
            case R.id.tv_dxzh:
                intent = new Intent(getActivity(), MeetingActivity.class);
                intent.putExtra("type", 3);
                break;
            case R.id.zbdk:
                intent = new Intent(getActivity(), ClassActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
