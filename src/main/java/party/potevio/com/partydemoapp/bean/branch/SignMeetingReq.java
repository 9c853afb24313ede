/*
 * Carries the meeting id and member account for signing in to a meeting.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class SignMeetingReq {
    public String meetingId; //会议Id
    public String userId; //成员登录账号
}
