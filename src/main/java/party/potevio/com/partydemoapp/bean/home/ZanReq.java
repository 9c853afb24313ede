/*
 * Request with a user id, a news id and an int optFlag.
 */
package party.potevio.com.partydemoapp.bean.home;

public class ZanReq {
    public String userId;
    public String newsId;
    public int optFlag;
}
