/*
 * Carries the member account and organization filter for a member collection query.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetMemberCollectionInfoReq {
    public String userId; //成员登录账号
    public String orgId; //组织ID，默认全部为-1
}
