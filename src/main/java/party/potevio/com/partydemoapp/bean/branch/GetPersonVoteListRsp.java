/*
 * Extends the shared BaseRsp with the member's vote entries, a list that starts empty rather than
 * null.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetPersonVoteListRsp extends BaseRsp {
    public List<VoteInfo> personVoteInfoList = new ArrayList<VoteInfo>();
}
