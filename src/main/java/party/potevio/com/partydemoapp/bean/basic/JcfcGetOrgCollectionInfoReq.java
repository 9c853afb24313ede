/*
 * Collection list request by user and organization id.
 */
package party.potevio.com.partydemoapp.bean.basic;

/**
 * @action获取收藏列表的请求
 */
public class JcfcGetOrgCollectionInfoReq {
    public String userId;
    public String orgId;
}
