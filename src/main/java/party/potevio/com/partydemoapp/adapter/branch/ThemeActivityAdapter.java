/*
 * Lists theme activities through TitledRowAdapter. Each row gives the title, name and time, and a
 * tap sends the row id as activityId to ActivityDetailActivity.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.activity.branch.ActivityDetailActivity;
import party.potevio.com.partydemoapp.adapter.TitledRowAdapter;
import party.potevio.com.partydemoapp.bean.branch.ActivityInfo;

/**
 * 主题活动列表；点击打开活动详情
 */
public class ThemeActivityAdapter extends TitledRowAdapter<ActivityInfo> {
    public ThemeActivityAdapter(List<ActivityInfo> datas, Context context) {
        super(datas, context, ActivityDetailActivity.class, "activityId");
    }

    @Override
    protected String[] row(ActivityInfo info) {
        // The id stays last, at index 3, where the base class reads it.
        return new String[]{info.title, info.name, info.time, info.id};
    }
}
