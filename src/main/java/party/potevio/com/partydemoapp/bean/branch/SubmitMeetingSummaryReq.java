/*
 * Carries the meeting id, summary text and member account for a meeting summary.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class SubmitMeetingSummaryReq {
    public String id; //会议Id
    public String content; //会议总结内容
    public String userId; //成员登录账号
}
