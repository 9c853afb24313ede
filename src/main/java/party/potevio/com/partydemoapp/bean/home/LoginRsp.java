/*
 * Login result; unlike most responses here it does not extend BaseRsp and declares its own
 * returnCode and returnMessage.
 */
package party.potevio.com.partydemoapp.bean.home;

public class LoginRsp {
    /**
     * userId and nickName start with fixed default values, so they are non-null even if never
     * assigned; the other strings start null.
     */
    public String userId = "123456";
    public String nickName = "张三";
    public String orgId;
    public String returnCode;
    public String orgName;
    public String roleName;
    public String returnMessage;
    public String email;
    public String telNum;
    public String headImgUrl;
    public String phoneNum;
    public int roleFlag;
}
