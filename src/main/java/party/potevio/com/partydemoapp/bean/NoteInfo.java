package party.potevio.com.partydemoapp.bean;

/**
 * 笔记信息类
 */

public class NoteInfo {
    /**
     * One note, together with the person who wrote it and that person's role.
     */
    public String title;    //讨论组标题
    public String time; //搜集时间
    public String noteId;  //笔记ID
    public String personId;    //人员ID
    public String personName;    //人员名称
    public String roleName;  //人员角色
}
