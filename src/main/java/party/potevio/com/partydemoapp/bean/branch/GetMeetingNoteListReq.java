/*
 * Carries the meeting id and member account used to fetch meeting notes.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetMeetingNoteListReq {
    public String id; //会议id
    public String userId; //成员登录账号
}
