package party.potevio.com.partydemoapp.bean.branch;

/**
 * Type codes skip 1: 0 adds a note, 2 adds a summary, 3 edits a note.
 */
public class SubmitActivityNoteReq {
    public String id; //活动id
    public String content; //笔记/小结内容
    public int type; //0-新增笔记 2-新增小结 3-修改笔记
    public String userId; //成员登录账号
}
