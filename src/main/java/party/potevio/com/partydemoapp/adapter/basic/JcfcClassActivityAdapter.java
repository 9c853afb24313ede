/*
 * Reuses the branch class-list adapter for rows and ids but swaps the detail screen to
 * JcfcDangkeDetailActivity; the swap works because the base reads detailClass only when a row is
 * tapped.
 */
package party.potevio.com.partydemoapp.adapter.basic;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.activity.basic.JcfcDangkeDetailActivity;
import party.potevio.com.partydemoapp.adapter.branch.ClassActivityAdapter;
import party.potevio.com.partydemoapp.bean.branch.ClassInfo;

/**
 * 基层风采：党课列表；点击打开基层组织的党课详情
 */
public class JcfcClassActivityAdapter extends ClassActivityAdapter {
    public JcfcClassActivityAdapter(List<ClassInfo> datas, Context context) {
        super(datas, context);
        detailClass = JcfcDangkeDetailActivity.class;
    }
}
