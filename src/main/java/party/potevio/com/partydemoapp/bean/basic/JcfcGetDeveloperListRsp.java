/*
 * Development-candidate list reply carrying the result code and message from BaseRsp.
 */
package party.potevio.com.partydemoapp.bean.basic;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.home.DeveloperInfo;

/**
 * @action发展对象列表返回参数
 */

public class JcfcGetDeveloperListRsp extends BaseRsp{

    /**
     * Starts as an empty list instead of null, so iterating it needs no null check.
     */
    public List<DeveloperInfo> personInfoList = new ArrayList<>();
}
