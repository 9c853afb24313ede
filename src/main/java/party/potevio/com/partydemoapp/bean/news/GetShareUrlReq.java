/*
 * Holds a user id and an integer type, both set through setters.
 */
package party.potevio.com.partydemoapp.bean.news;

public class GetShareUrlReq {

    public String userId;
    public int type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
