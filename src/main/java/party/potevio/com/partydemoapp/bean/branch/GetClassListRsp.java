/*
 * Wraps the list of class summaries returned for a class list query.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

/**
 * 课程列表
 */
public class GetClassListRsp {
    public List<ClassInfo> classInfoList;
}
