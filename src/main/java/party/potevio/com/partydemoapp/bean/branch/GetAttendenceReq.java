package party.potevio.com.partydemoapp.bean.branch;

/**
 * The type value decides whether id names a class, meeting or activity.
 */
public class GetAttendenceReq {
    public String id; //课程/会议id
    public String userId; //成员登录账号
    public int type; //数据类型 1-课程、2-会议、3-活动
}
