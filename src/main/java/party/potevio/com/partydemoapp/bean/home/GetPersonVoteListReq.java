/*
 * Request whose only field is the user id.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetPersonVoteListReq {
    public String userId;
}
