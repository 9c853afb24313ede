/*
 * Fills each row of a RecyclerView CommonAdapter with a CheckInfo's title and time, plus its
 * submitter name and role name, each behind a fixed Chinese prefix.
 */
package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.home.CheckInfo;

public class MyAuditAdapter extends CommonAdapter<CheckInfo> {

    public MyAuditAdapter(Context context, int layoutId, List<CheckInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CheckInfo info, int position) {
        try {
            holder.setText(R.id.tv_audit_title, info.title);
            holder.setText(R.id.tv_audit_time, info.time);
            holder.setText(R.id.tv_audit_name, "提交人姓名 : "+info.personName);
            holder.setText(R.id.tv_audit_roleName,"职务名称 : "+info.roleName);
        } catch (Exception e) {
        }
    }

}
