package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

/**
 * Two status fields: status is the activity's lifecycle, activityStatus is the member's own
 * sign-up state. The flag field counts as "needed" only when it equals exactly 1, so 0 and any
 * other value both mean no summary.
 */
public class GetActivityDetailRsp {
    public String id; //活动id
    public int status; //活动的状态 0-草拟、1-报名中、2-报名结束、3-下线、4-未审核、5-驳回、6-结束
    public int activityStatus; //活动的具体状态 0-未报名、1-已报名、2-已满员
    public String title; //活动的标题
    public String name; //发布活动的人（班长）的姓名
    public String startTime; //格式"年-月-日 时:分"
    public String endTime; //格式"年-月-日 时:分"
    public String location; //活动地点 可为空
    public String content; //活动内容
    public List<AttachmentInfo> attachmentList; //活动附件列表
    public List<AttachmentInfo> stuffList; //活动的耗材列表
    public int flag; //是否需要提交小结，1-需要，非1则不需要
    public String cPersonId; //签到二维码的人员id
    public String cPersonName; //签到二维码的人员名字
}
