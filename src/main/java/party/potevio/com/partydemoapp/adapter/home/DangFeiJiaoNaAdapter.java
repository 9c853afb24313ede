/*
 * Shows dues records as name, role and a labelled payment date. It uses the caller's list
 * directly, so setData changes that list too.
 */
package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.TextRowListAdapter;
import party.potevio.com.partydemoapp.bean.home.DuesInfo;

/**
 * 党费缴纳记录：姓名、角色、缴纳日期
 */
public class DangFeiJiaoNaAdapter extends TextRowListAdapter<DuesInfo> {
    public DangFeiJiaoNaAdapter(Context c, List<DuesInfo> value) {
        super(c, value, R.layout.item_dang_fei_jiao_na, R.id.tv_dues_name, R.id.tv_dues_role, R.id.tv_dues_date);
    }

    @Override
    protected String[] texts(DuesInfo info) {
        // The date gets the 缴纳日期： label in front.
        return new String[]{info.name, info.roleName, "缴纳日期：" + info.duesDate};
    }
}
