/*
 * Vote submission request: user id, vote id, an int type and a list of submitted entries.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.ArrayList;
import java.util.List;

public class SubmitVoteReq {
    public String userId;
    public String id;

    public int type;

    /**
     * Holds the branch package's SubmitVoteInfo, not the class of the same name in this package;
     * the constructor starts it empty.
     */
    public List<party.potevio.com.partydemoapp.bean.branch.SubmitVoteInfo> submitVoteInfoList;

    public SubmitVoteReq() {
        submitVoteInfoList = new ArrayList<>();
    }
}
