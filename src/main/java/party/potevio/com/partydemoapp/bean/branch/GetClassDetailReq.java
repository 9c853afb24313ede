/*
 * Carries the class id and member account for a class detail lookup.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetClassDetailReq {
    public String id; //课程id
    public String userId; //成员登录账号
}
