/*
 * Request body naming the user whose profile is wanted.
 */
package party.potevio.com.partydemoapp.bean.user;

public class GetUserInfoReq {
    public String userId;
}
