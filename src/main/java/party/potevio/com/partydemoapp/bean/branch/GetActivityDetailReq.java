/*
 * Carries the activity id and member account for an activity detail lookup.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetActivityDetailReq {
    public String id; //活动id
    public String userId; //成员登录账号
}
