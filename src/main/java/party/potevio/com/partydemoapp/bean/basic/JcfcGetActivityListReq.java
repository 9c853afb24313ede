/*
 * Activity-list query by user, chosen organization and activity type code.
 */
package party.potevio.com.partydemoapp.bean.basic;

/**
 * @action主题下的活动列表请求参数
 */

public class JcfcGetActivityListReq {

    public String userId;   //用户Id
    public String orgId;    //所选组织Id
    public int type;    //活动类别（1党内服务，2党建活动）
}
