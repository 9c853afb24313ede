/*
 * Holds one user id, set through setUserId or the public field.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetPhoneNumListReq {
    public String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
