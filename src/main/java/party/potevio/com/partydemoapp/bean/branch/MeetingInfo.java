package party.potevio.com.partydemoapp.bean.branch;

/**
 * 会议列表信息
 */
public class MeetingInfo {
    /**
     * The meetingStatus value 0 stands for all, so it acts as a filter value, not a real state.
     */
    public String id; //会议id
    public String title; //会议主题
    public String startTime; //会议计划开始时间
    public String endTime; //会议计划结束时间
    public int meetingStatus; //会议状态 0-全部 1-待签到 2-待完成 3-已完成 4-已缺勤 5-会前
}
