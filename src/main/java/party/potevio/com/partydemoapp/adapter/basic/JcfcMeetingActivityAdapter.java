/*
 * Meeting list for grassroots organizations. Rows, icons and the meetingId, level and TypeFlag
 * extras come from MeetingActivityAdapter; only the screen opened on tap changes, to
 * JcfcSanHYKDetailsActivity, which is set after super.
 */
package party.potevio.com.partydemoapp.adapter.basic;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.activity.basic.JcfcSanHYKDetailsActivity;
import party.potevio.com.partydemoapp.adapter.branch.MeetingActivityAdapter;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;

/**
 * 基层风采：某类会议的列表；点击打开基层组织的会议详情
 */
public class JcfcMeetingActivityAdapter extends MeetingActivityAdapter {
    public JcfcMeetingActivityAdapter(List<MeetingInfo> datas, Context context, int type) {
        super(datas, context, type);
        detailClass = JcfcSanHYKDetailsActivity.class;
    }
}
