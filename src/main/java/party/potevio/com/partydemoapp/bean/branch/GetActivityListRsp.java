/*
 * Wraps the list of activity summaries returned for an activity list query.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

public class GetActivityListRsp {
    public List<ActivityInfo> activityInfoList; //活动列表信息列表
}
