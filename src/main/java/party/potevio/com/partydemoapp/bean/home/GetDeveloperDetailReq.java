/*
 * Request holding a user id and the id of the record to fetch.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetDeveloperDetailReq {
    public String userId;
    public String id;
}
