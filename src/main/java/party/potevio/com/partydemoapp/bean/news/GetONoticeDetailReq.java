/*
 * Holds a user id and an item id, each with its own setter.
 */
package party.potevio.com.partydemoapp.bean.news;

public class GetONoticeDetailReq {

    public String userId;
    public String id;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
