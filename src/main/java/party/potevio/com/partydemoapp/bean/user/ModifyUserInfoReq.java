/*
 * Request body changing a user's phone number, telephone number and email.
 */
package party.potevio.com.partydemoapp.bean.user;

public class ModifyUserInfoReq {
    public String userId;
    public String phoneNum;
    public String telNum;
    public String email;
}
