package party.potevio.com.partydemoapp.bean.branch;

/**
 * The score field holds 1 for agree, 2 for disagree and 3 for abstain.
 */
public class SubmitVoteItemInfo {
    public int score; //票数数1-同意 2-不同意 3-弃权
    public String desc; //投票项描述
}
