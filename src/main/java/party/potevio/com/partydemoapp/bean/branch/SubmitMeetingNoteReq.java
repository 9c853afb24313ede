/*
 * Carries the meeting id, note text and member account for a meeting note.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class SubmitMeetingNoteReq {
    public String id; //会议id
    public String content; //会议笔记内容
    public String userId; //成员登录账号
}
