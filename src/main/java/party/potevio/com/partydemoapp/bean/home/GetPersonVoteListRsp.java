/*
 * Response holding a list of VoteInfo entries.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetPersonVoteListRsp extends BaseRsp {

    public List<VoteInfo> personVoteInfoList;

    /**
     * Starts with an empty list, so callers see zero entries rather than null.
     */
    public GetPersonVoteListRsp() {
        personVoteInfoList = new ArrayList<>();
    }
}
