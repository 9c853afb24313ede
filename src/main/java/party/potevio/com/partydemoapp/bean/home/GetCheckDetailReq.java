/*
 * Request holding a user id and the id of the item whose detail is wanted.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetCheckDetailReq {
    public String userId;
    public String id;
}
