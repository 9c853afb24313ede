package party.potevio.com.partydemoapp.bean.branch;

/**
 * Counts cover agree, disagree, abstain and not voted, so their sum gives the voter total.
 */
public class SubVoteResultInfo {
    public String id; //被投票人账号id
    public String imgUrl; //被投票人头像
    public String name; //被投票人名字
    public String roleName; //被投票人岗位名称
    public int cnt1; //超过半数票数一览：同意人数
    public int cnt2; //超过半数票数一览：不同意人数
    public int cnt3; //超过半数票数一览：弃权人数
    public int cnt4; //超过半数票数一览：未投票人数
}
