/*
 * Response with a title, a time and a VotePersonInfo list that is null until assigned.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetPersonVoteDetailRsp extends BaseRsp {
    public String title;
    public String time;

    public List<VotePersonInfo> votePersonInfoList;
}
