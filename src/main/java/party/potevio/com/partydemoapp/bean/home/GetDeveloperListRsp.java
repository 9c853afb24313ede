/*
 * Response holding a list of DeveloperInfo, a type from this same package.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetDeveloperListRsp extends BaseRsp {
    public List<DeveloperInfo> personInfoList;

    /**
     * Creates the list empty, so a fresh response iterates as zero entries instead of null.
     */
    public GetDeveloperListRsp() {
        personInfoList = new ArrayList<>();
    }
}
