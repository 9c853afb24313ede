package party.potevio.com.partydemoapp.bean.branch;

/**
 * The type field is a string code; 1 and 1001 both mean the same committee but serve different
 * uses. The personInfo field packs many people into one string: attributes joined by "-", people
 * split by spaces, e.g. "Name-Role-v-url Name2-Role-l-url". For ordinary members it holds only a
 * single status pair such as "v-已签到".
 */
public class GetMeetingDetailRsp {
    public String id; //会议id
    public String title; //会议标题
    public String startTime; //开始时间，格式：年-月-日 时:分
    public String endTime; //结束时间，格式：年-月-日 时:分
    public String location; //会议地点
    public int level; //会议级别：0-支部会，1-小组会，2-党员大会
    public int personType; //个人类型： 0-党员 1-积极分子 2-非正式党员
    public String meetingType; //会议类型： 0-党课 1-外出集中活动 2-其他
    public String type; //会议分类：1-支委会（服务编码），1001-支委会（页面展示），2-党员大会，3-党小组会，4-班子成员会，5-发展对象会，6-入党介绍人会，7-讲评会，8-预备党员见面会，9-党员固定活动日(3-4月及9-10月)，10-党员固定活动日（5-8月及11-2月），11-其他
    public String content; //会议内容
    public String cPersonId; //签到二维码的人员id
    public String cPersonName; //签到二维码的人员名字
    public String meetingHost; //会议主持人
    public String personInfo; //党员考勤信息（姓名、职务、考勤状态【l—请假 v—出勤 a—缺勤】、照片Url,多个用逗号分隔，每个属性间用"-"分隔，多个用空格分隔）
    /*当用户角色为普通党员或积极分子时，发送"v-未签到"、"v-已签到"、"l-请假"*/
    public int meetingStatus; //当前会议状态： 0-会前 1-会中 2-正常会后完成 3-待生成会议总结 4-会议签到（签到开启中）
    public int status; //服务状态 0-可以使用（登记） 2-不可以使用（登记）
}
