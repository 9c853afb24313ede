package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

/**
 * The status field holds the class lifecycle, while classStatus holds only this member's sign-in
 * state. Both lists use AttachmentInfo.
 */
public class GetClassDetailRsp {
    public String id; //课程id
    public String name; //发布课程的人（班长）的姓名
    public String title; //课程的标题
    public String startTime; //格式"年-月-日 时:分"
    public String endTime; //格式"年-月-日 时:分"
    public String location; //地点 可为空
    public String content; //课程内容
    public int status; //0-草拟、1-未审核、2-驳回、3-进行中、4-下线
    public List<AttachmentInfo> attachmentList; //课程附件列表
    public List<AttachmentInfo> stuffList; //课程耗材列表
    public int classStatus; //课程状态： 0-未签到、1-已签到
    public String cPersonId; //签到二维码的人员id
    public String cPersonName; //签到二维码的人员名字
}
