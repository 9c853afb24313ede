/*
 * Vote submission whose type picks trust (1) or over-half (2) voting, holding one SubmitVoteInfo
 * per votee.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.ArrayList;
import java.util.List;

public class SubmitVoteReq {
    public String id; //投票对象id
    public int type; //投票类别 1-个人信任 2-超过半数投票
    public String userId; //成员登录账号
    public List<SubmitVoteInfo> submitVoteInfoList = new ArrayList<SubmitVoteInfo>(); //各被投票人的投票信息列表
}
