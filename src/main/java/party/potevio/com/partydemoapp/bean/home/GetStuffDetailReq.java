/*
 * Request holding a user id and the id of the item to fetch.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetStuffDetailReq {
    public String userId;
    public String id;
}
