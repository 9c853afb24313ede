/*
 * Shows a menu of three text entries that each open another activity. For users whose login role
 * flag is 1 or 2, it hides the tv_dyfz entry and its divider. initView looks up the views,
 * registers this fragment as their shared click listener and sets visibility from
 * Common.gLoginRsp. onClick maps the tapped view's id to an Intent and starts it.
 */
package party.potevio.com.partydemoapp.fragment.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.InformationActivity;
import party.potevio.com.partydemoapp.activity.home.DangYuanFaZhanActivity;
import party.potevio.com.partydemoapp.activity.home.SuggestActivity;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.common.Common;

public class BranchManageFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_xxcj;
    private TextView tv_dyfz;
    private TextView tv_jyxc;
    protected View view_line1;
    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_xxcj = (TextView) findViewById(R.id.tv_xxcj);
        tv_dyfz = (TextView) findViewById(R.id.tv_dyfz);
        tv_jyxc = (TextView) findViewById(R.id.tv_jyxc);
        view_line1 = findViewById(R.id.view_line1);
        tv_xxcj.setOnClickListener(this);
        tv_dyfz.setOnClickListener(this);
        tv_jyxc.setOnClickListener(this);
        // roleFlag 1 or 2 hides the entry and divider; any other value, for example 0 or 3, shows
        // both. gLoginRsp must already be set by login.
        if (Common.gLoginRsp.roleFlag == 1 || Common.gLoginRsp.roleFlag == 2) {
            tv_dyfz.setVisibility(View.GONE);
            view_line1.setVisibility(View.GONE);
        } else {
            tv_dyfz.setVisibility(View.VISIBLE);
            view_line1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_branch_manage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The tapped view's id picks the target; tv_jyxc opens SuggestActivity with reqType=2 as
        // an extra, while the other two entries pass no extras.
        switch (v.getId()) {
            case R.id.tv_xxcj:
                intent = new Intent(getActivity(), InformationActivity.class);
                break;
            case R.id.tv_dyfz:
                intent = new Intent(getActivity(), DangYuanFaZhanActivity.class);
                break;
            case R.id.tv_jyxc:
                intent = new Intent(getActivity(), SuggestActivity.class);
                intent.putExtra("reqType", 2);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
