/*
 * Pairs an optional organization id with its collected organization records.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

public class GetOrgCollectionInfoRsp {
    public String orgId; //组织id，可为空
    public List<OrgCollectionInfo> infoList; //组织信息列表
}
