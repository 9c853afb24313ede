/*
 * Collection list reply with the organization id and its entries.
 */
package party.potevio.com.partydemoapp.bean.basic;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.branch.OrgCollectionInfo;

/**
 * @action获取收藏列表的响应
 */
public class JcfcGetOrgCollectionInfoRsp extends BaseRsp  {
    public String orgId;
    /**
     * No initializer, so infoList stays null until assigned.
     */
    public List<OrgCollectionInfo> infoList;
}
