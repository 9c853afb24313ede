/*
 * Carries only the member account for an organization collection query.
 */
package party.potevio.com.partydemoapp.bean.branch;

/**
 * 给组织信息归集时使用
 */
public class GetOrgCollectionInfoReq {
    public String userId; //成员登录账号
}
