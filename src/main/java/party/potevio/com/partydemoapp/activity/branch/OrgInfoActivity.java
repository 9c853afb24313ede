/*
 * Shows the fields of one organization record passed in as the Serializable extra "bean", which
 * OrgListInfoActivity sends when a row is tapped. onCreate reads the extra, inflates the layout
 * and sets up the title and back button. It then calls initView before initData, an order that
 * initData needs because it writes to the TextViews that initView assigns.
 */
package party.potevio.com.partydemoapp.activity.branch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.base.BaseActivity;
import party.potevio.com.partydemoapp.bean.branch.OrgCollectionInfo;

/**
 * 组织关系详细信息
 */
public class OrgInfoActivity extends BaseActivity{
    private TextView title,tv_org_id,tv_org_name,tv_org_shuji,tv_org_lianxiren,tv_org_phone,tv_order_type,tv_org_status,
            tv_company_name,tv_company_type,tv_company_status,tv_org_code,tv_collection_member,tv_collection_time;
    private ImageView back;
    /**
     * Null when the intent carries no "bean" extra; initData then leaves every field with the text
     * the layout defines.
     */
    private OrgCollectionInfo bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null, while an extra of another Serializable type makes this cast
        // throw ClassCastException.
        this.bean = (OrgCollectionInfo) getIntent().getSerializableExtra("bean");
        setContentView(R.layout.activity_org_detail);

        title = findViewById(R.id.tv_title);
        title.setText("组织信息");
        back = findViewById(R.id.iv_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initData();
    }

    private void initView() {
        tv_org_id = findViewById(R.id.tv_org_id);
        tv_org_name = findViewById(R.id.tv_org_name);
        tv_org_shuji = findViewById(R.id.tv_org_shuji);
        tv_org_lianxiren = findViewById(R.id.tv_org_lianxiren);
        tv_org_phone = findViewById(R.id.tv_org_phone);
        tv_order_type = findViewById(R.id.tv_order_type);
        tv_org_status = findViewById(R.id.tv_org_status);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_company_type = findViewById(R.id.tv_company_type);
        tv_company_status = findViewById(R.id.tv_company_status);
        tv_org_code = findViewById(R.id.tv_org_code);
        tv_collection_member = findViewById(R.id.tv_collection_member);
        tv_collection_time = findViewById(R.id.tv_collection_time);
    }

    private void initData() {
        // Each TextView gets the matching bean field, and a null field is passed straight to
        // setText.
        if (bean!=null){
            tv_org_id.setText(bean.orgId);
            tv_org_name.setText(bean.orgName);
            tv_org_shuji.setText(bean.shujiName);
            tv_org_lianxiren.setText(bean.contacterName);
            tv_org_phone.setText(bean.phoneNum);
            tv_order_type.setText(bean.orgType);
            tv_org_status.setText(bean.danweiqk);
            tv_company_name.setText(bean.cName);
            tv_company_type.setText(bean.cType);
            tv_company_status.setText(bean.dwjldzzqk);
            tv_org_code.setText(bean.dzzszdwdm);
            tv_collection_member.setText(bean.collecterName);
            tv_collection_time.setText(bean.collectTime);
        }
    }
}
