/*
 * Wraps a single MemberCollectionInfo record rather than a list.
 */
package party.potevio.com.partydemoapp.bean.branch;

/**
 * 成员信息归集
 */
public class GetMyMemberCollectionInfoRsp {
    public MemberCollectionInfo info; //成员信息归集信息
}
