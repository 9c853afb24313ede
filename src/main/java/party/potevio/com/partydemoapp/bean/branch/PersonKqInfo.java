package party.potevio.com.partydemoapp.bean.branch;

/**
 * Here id is the login account, not a record id; status 1 means signed in and 2 means not.
 */
public class PersonKqInfo {
    public String id; //成员的登录账号
    public String name; //成员名字
    public String imgUrl; //成员头像url
    public String roleName; //成员角色
    public int status; //成员签到状态 1-已签到 2-未签到
}
