/*
 * Carries only the user id for the organization list request.
 */
package party.potevio.com.partydemoapp.bean.basic;

/**
 * @action用户组织列表请求参数
 */

public class GetOrgListReq {
    public String userId;   //用户ID
}
