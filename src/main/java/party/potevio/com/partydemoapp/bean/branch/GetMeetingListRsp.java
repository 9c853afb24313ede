/*
 * Extends BaseRsp with one public list of MeetingInfo entries.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetMeetingListRsp extends BaseRsp {
    public List<MeetingInfo> meetingInfoList;
}
