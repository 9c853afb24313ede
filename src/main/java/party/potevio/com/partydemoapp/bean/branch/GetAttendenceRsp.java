/*
 * Wraps the per-member attendance entries for a class, meeting or activity.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

public class GetAttendenceRsp {
    public List<PersonKqInfo> kqList; //成员考勤列表
}
