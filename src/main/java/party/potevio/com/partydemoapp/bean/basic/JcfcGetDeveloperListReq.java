/*
 * Development-candidate list query by user and chosen organization.
 */
package party.potevio.com.partydemoapp.bean.basic;

/**
 * @action发展对象列表请求参数
 */

public class JcfcGetDeveloperListReq {
    public String userId;   //用户Id
    public String orgId;    //所选组织Id
}
