package party.potevio.com.partydemoapp.bean.branch;

/**
 * 课程笔记
 */
public class SubmitClassNoteReq {
    /**
     * Unlike the activity note request, this one has no type, so it only adds notes.
     */
    public String id; //课程Id
    public String content; //笔记内容
    public String userId; //成员登录账号
}
