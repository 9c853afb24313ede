/*
 * Carries the member account and meeting id for a meeting detail lookup.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetMeetingDetailReq {
    public String userId; //成员登录账号
    public String meetingId; //会议Id
}
