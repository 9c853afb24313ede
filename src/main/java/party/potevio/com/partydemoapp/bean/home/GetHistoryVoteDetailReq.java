/*
 * Request holding a user id and the id of the vote to look up.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetHistoryVoteDetailReq {
    public String userId;
    public String id;
}
