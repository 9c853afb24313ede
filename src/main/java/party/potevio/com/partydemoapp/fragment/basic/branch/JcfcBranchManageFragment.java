/*
 * Branch-management menu with two entries, each opening its own screen; the tv_dyfz entry and its
 * divider are shown only for roles other than 1 and 2.
 */
package party.potevio.com.partydemoapp.fragment.basic.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.basic.JcfcDangYuanFaZhanActivity;
import party.potevio.com.partydemoapp.activity.basic.JcfcInformationActivity;
import party.potevio.com.partydemoapp.base.BaseFragment;
import party.potevio.com.partydemoapp.common.Common;

/**
 * 基层风采 支部管理
 */
public class JcfcBranchManageFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_xxcj;
    private TextView tv_dyfz;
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
        view_line1 = findViewById(R.id.view_line1);
        tv_xxcj.setOnClickListener(this);
        tv_dyfz.setOnClickListener(this);
        // Needs Common.gLoginRsp set by login before the view is built. Example: roleFlag 2 hides
        // tv_dyfz and view_line1 together, so the menu shows only tv_xxcj; roleFlag 3 shows both
        // entries.
        if (Common.gLoginRsp.roleFlag == 1||Common.gLoginRsp.roleFlag == 2){
            tv_dyfz.setVisibility(View.GONE);
            view_line1.setVisibility(View.GONE);
        }else {
            tv_dyfz.setVisibility(View.VISIBLE);
            view_line1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_jcfc_branch_manage;
    }

    @Override
    public void onClick(View v) {
        // Within this class only the two views registered in initView get this listener, and each
        // maps to the one case that sets the intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_xxcj:
                intent = new Intent(getActivity(), JcfcInformationActivity.class);
                break;
            case R.id.tv_dyfz:
                intent = new Intent(getActivity(), JcfcDangYuanFaZhanActivity.class);
                break;
        }
        startActivity(intent);
    }
}
