/*
 * Carries only the member account, asking for that member's own collected record.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetMyMemberCollectionInfoReq {
    public String userId; //成员登录账号
}
