/*
 * Lists party classes through TitledRowAdapter. The row array gives the title, name, time and then
 * the id, and a tap sends that id as dangkeId to DangkeDetailActivity.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.activity.branch.DangkeDetailActivity;
import party.potevio.com.partydemoapp.adapter.TitledRowAdapter;
import party.potevio.com.partydemoapp.bean.branch.ClassInfo;

/**
 * 党课列表；点击打开党课详情
 */
public class ClassActivityAdapter extends TitledRowAdapter<ClassInfo> {
    public ClassActivityAdapter(List<ClassInfo> datas, Context context) {
        super(datas, context, DangkeDetailActivity.class, "dangkeId");
    }

    @Override
    protected String[] row(ClassInfo info) {
        // The id must stay last, at index 3, because the base class sends entry 3.
        return new String[]{info.title, info.name, info.time, info.id};
    }
}
