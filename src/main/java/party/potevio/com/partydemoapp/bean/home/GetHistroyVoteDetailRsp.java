/*
 * Detail response whose header fields match VoteResultInfo (id, title, time, type, status), plus
 * per-entry results as SubVoteResultInfo.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetHistroyVoteDetailRsp extends BaseRsp {
    public String id;
    public String title;
    public String time;
    public int type;
    public int status;

    public List<SubVoteResultInfo> subVoteResultInfoList;

    /**
     * The constructor supplies an empty list, so it is not null after construction.
     */
    public GetHistroyVoteDetailRsp() {
        subVoteResultInfoList = new ArrayList<>();
    }
}
