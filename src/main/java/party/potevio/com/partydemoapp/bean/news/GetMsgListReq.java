/*
 * Holds one user id, set through setUserId or the public field.
 */
package party.potevio.com.partydemoapp.bean.news;

public class GetMsgListReq {

    public String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
