/*
 * Shows attendance rows of name, role and status text through TextRowListAdapter.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;

import java.util.ArrayList;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.TextRowListAdapter;
import party.potevio.com.partydemoapp.bean.branch.PersonKqInfo;

/**
 * 考勤人员列表：姓名、角色和签到状态（1 已签到，3 缺勤，其他为请假）
 */
public class KaoqinAdapter extends TextRowListAdapter<PersonKqInfo> {
    public KaoqinAdapter(Context context) {
        // The adapter starts with its own empty list, so rows appear only after setData.
        super(context, new ArrayList<PersonKqInfo>(), R.layout.item_kaoqin, R.id.tv_kaoqin_name, R.id.tv_kaoqin_role, R.id.tv_kaoqin_status);
    }

    @Override
    protected String[] texts(PersonKqInfo info) {
        // Returns three strings for the three ids, in the same order.
        return new String[]{info.name, info.roleName, info.status == 1 ? "已签到" : info.status == 3 ? "缺勤" : "请假"};
    }
}
