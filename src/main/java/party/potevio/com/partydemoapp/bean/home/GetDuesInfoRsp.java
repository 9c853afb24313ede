/*
 * Response wrapping a list of DuesInfo that is null until assigned.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetDuesInfoRsp extends BaseRsp {
    public List<DuesInfo> duesInfoList;
}
