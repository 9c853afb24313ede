/*
 * Profile reply for one user: phone and telephone numbers, email, nickname, organization id and
 * name, avatar URL, and a role given as an int flag plus a role name.
 */
package party.potevio.com.partydemoapp.bean.user;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetUserInfoRsp extends BaseRsp {

    public String userId;
    public String phoneNum;
    public String telNum;
    public String email;
    public String nickName;
    public String orgId;
    public String orgName;
    public String headImgUrl;
    public int roleFlag;
    public String roleName;

}
