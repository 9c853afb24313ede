package party.potevio.com.partydemoapp.bean.branch;

/**
 * The flag value 1 means the sign-in button was pressed; no other value is listed.
 */
public class ModifyMeetingStatusReq {
    public String meetingId; //会议Id
    public String userId; //成员登录账号
    public int flag; //修改状态标志 1-点击签到按钮
}
