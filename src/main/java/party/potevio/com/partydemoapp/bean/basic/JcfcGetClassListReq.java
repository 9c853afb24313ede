/*
 * Course-list query by user, chosen organization and service category code.
 */
package party.potevio.com.partydemoapp.bean.basic;

/**
 * @action课程列表请求参数
 */

public class JcfcGetClassListReq {

    public String userId;   //用户ID
    public String orgId;    //所选组织ID
    public int type;    // 服务（1：标兵；2：能人；3：专家；4：个人）
}
