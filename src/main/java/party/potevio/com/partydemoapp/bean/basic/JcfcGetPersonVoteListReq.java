/*
 * Vote list request by user and organization id.
 */
package party.potevio.com.partydemoapp.bean.basic;

public class JcfcGetPersonVoteListReq {
  public String userId;
  public String orgId;
}
