/*
 * Organisation response: names of the organisation and the one above it, a member count, a logo, a
 * leader, a list of leader members, and content text.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetOrgInfoRsp extends BaseRsp {
    public String orgName;
    public String highOrgName;
    public int totalCnt;
    public String logo;
    public String leader;
    public List<String> leaderMembers;

    public int jifen;

    public String content;
}
