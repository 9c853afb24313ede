/*
 * Response wrapping a list of CheckInfo; the list stays null until something assigns it.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetCheckListRsp extends BaseRsp{
    public List<CheckInfo> checkInfoList;

}
