/*
 * Theme activity list for grassroots organizations. Rows and the activityId extra come from
 * ThemeActivityAdapter, and replacing detailClass after super makes a tap open
 * JcfcActivityDetailActivity instead.
 */
package party.potevio.com.partydemoapp.adapter.basic;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.activity.basic.JcfcActivityDetailActivity;
import party.potevio.com.partydemoapp.adapter.branch.ThemeActivityAdapter;
import party.potevio.com.partydemoapp.bean.branch.ActivityInfo;

/**
 * 基层风采：主题活动列表；点击打开基层组织的活动详情
 */
public class JcfcThemeActivityAdapter extends ThemeActivityAdapter {
    public JcfcThemeActivityAdapter(List<ActivityInfo> datas, Context context) {
        super(datas, context);
        detailClass = JcfcActivityDetailActivity.class;
    }
}
