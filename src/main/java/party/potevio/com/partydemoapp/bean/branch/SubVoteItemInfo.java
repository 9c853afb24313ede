package party.potevio.com.partydemoapp.bean.branch;

/**
 * The four counters are kept side by side, one per vote option.
 */
public class SubVoteItemInfo {
    public String desc; //投票项描述
    public int cnt1; //票数1
    public int cnt2; //票数2
    public int cnt3; //票数3
    public int cnt4; //票数4
}
