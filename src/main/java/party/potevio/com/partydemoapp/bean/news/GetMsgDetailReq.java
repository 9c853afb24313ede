/*
 * Holds a user id and an item id; only userId has a setter.
 */
package party.potevio.com.partydemoapp.bean.news;

public class GetMsgDetailReq {

    public String userId;
    public String id;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
