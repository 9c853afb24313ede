/*
 * One entry in GetHistroyVoteDetailRsp: an id, name, image url and role, with a list of
 * SubVoteItemInfo from the branch package.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.branch.SubVoteItemInfo;

public class SubVoteResultInfo {
    public String id;
    public String name;
    public String imgUrl;
    public String roleName;

    public List<SubVoteItemInfo> subVoteItemInfoList ;

    /**
     * Starts the item list empty rather than null.
     */
    public SubVoteResultInfo() {
        subVoteItemInfoList = new ArrayList<>();
    }
}
