package party.potevio.com.partydemoapp.bean.branch;

/**
 * A class list item; status here only tells published from unpublished, not the detail response's
 * codes.
 */
public class ClassInfo {
    public String id; //课程id
    public String title; //课程名称
    public String name; //上课老师（发布者）姓名
    public String time; //班级上课时间，格式：年-月-日 时:分
    public int status; //课程状态：0-未发布，1-已发布
}
