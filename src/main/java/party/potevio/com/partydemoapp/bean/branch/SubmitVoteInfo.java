/*
 * Groups one votee's account id with per-item choices; the item list starts empty.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.ArrayList;
import java.util.List;

public class SubmitVoteInfo {
    public String id; //被投票人账号id
    public List<SubmitVoteItemInfo> submitVoteItemInfoList = new ArrayList<SubmitVoteItemInfo>();
}
