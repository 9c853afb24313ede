/*
 * Carries the activity id and member account used to fetch that activity's notes.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetActivityNoteListReq {
    public String id; //活动id
    public String userId; //成员登录账号
}
