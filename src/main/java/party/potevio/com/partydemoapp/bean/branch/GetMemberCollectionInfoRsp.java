package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

/**
 * The orgId may be empty; list entries are keyed by ID card number.
 */
public class GetMemberCollectionInfoRsp {
    public String orgId; //组织id 可为空
    public List<MemberCollectionInfo> infoList; //成员归集信息列表 id ：个人身份证号码
}
