/*
 * Vote detail request keyed by a record id and the user id.
 */
package party.potevio.com.partydemoapp.bean.basic;

public class JcfcGetHistoryVoteDetailReq {
     public String id;
     public String userId;
}
