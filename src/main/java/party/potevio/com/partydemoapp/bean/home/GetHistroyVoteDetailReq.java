/*
 * Request with the same two fields, userId and id, as GetHistoryVoteDetailReq.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetHistroyVoteDetailReq {
    public String userId;
    public String id;
}
