/*
 * Names one activity operation by type, with the activity id and member account; for edit-save
 * (type 5), info carries the JSON outlined below.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class OperateActivityReq {
    public int type; //类型 1-报名、2-取消报名、3-二维码签到、4-二维码签退、5-编辑保存、6-提交审批
    public String id; //活动id
    public String info; //编辑内容，格式为json
    public String userId; //成员登录账号
    /*
    编辑保存的json包括 {id,title,time(开始时间，结束时间),location,category(活动类型),venue(活动方式),hand(承办人),assistance(协办人),
    content,url(附件url多个以逗号分隔，为空则没有附件),stuffUrl(耗材url多个以逗号分隔，为空则没有耗材)}
     */
}
