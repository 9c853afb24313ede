package party.potevio.com.partydemoapp.bean.branch;

/**
 * The type value 0 asks for all classes and 1 for the member's own.
 */
public class GetClassListReq {
    public int type; //课程查询类型 0-全部 1-我的
    public String userId; //成员登录账号
}
