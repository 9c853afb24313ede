/*
 * Carries the meeting id, leave reason and member account for a leave request.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class MeetingLeaveReq {
    public String meetingId; //会议id
    public String info; //请假理由
    public String userId; //成员登录账号
}
