/*
 * Extends BaseRsp with one public list of MeetingInfo entries from the branch package.
 */
package party.potevio.com.partydemoapp.bean.basic;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;

public class JcfcGetMeetingListRsp extends BaseRsp {
    public List<MeetingInfo> meetingInfoList;
}
