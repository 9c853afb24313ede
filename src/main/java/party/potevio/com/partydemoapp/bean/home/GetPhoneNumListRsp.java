/*
 * Response wrapping a list of PersonInfo that is null until assigned.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetPhoneNumListRsp extends BaseRsp {
    public List<PersonInfo> personInfoList;
}
