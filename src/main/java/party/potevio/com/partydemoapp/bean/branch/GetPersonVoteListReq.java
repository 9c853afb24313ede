/*
 * Carries only the member account, asking for that member's vote list.
 */
package party.potevio.com.partydemoapp.bean.branch;

public class GetPersonVoteListReq {
    public String userId; //成员登录账号
}
