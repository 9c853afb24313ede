package party.potevio.com.partydemoapp.bean.branch;

/**
 * 三会一课列表的投票信息
 */
public class VoteInfo {
    /**
     * The two flags run opposite ways: voteStatus 1 allows voting, while status 1 means not yet
     * ended.
     */
    public String id; //投票对象
    public String name; //对象名字
    public String title; //三会一课标题
    public String time; //时间，格式：年-月-日 时:分
    public int voteStatus; //能否投票 1-触发投票，0-不能投票
    public int status; //投票结束状态 1-未结束，0-已结束
}
