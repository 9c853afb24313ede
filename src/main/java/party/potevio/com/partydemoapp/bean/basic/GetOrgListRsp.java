package party.potevio.com.partydemoapp.bean.basic;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

/**
 * @action用户组织列表返回参数
 */

public class GetOrgListRsp extends BaseRsp {

    /**
     * 组织信息列表
     */
    public List<OrgInfo> orgInfoList = new ArrayList<OrgInfo>();
}
