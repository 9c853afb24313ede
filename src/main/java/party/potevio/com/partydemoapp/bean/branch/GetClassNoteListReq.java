/*
 * Carries the class id and member account used to fetch that class's notes.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetClassNoteListReq {
    public String id; //课程id
    public String userId; //成员登录账号
}
