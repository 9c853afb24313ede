package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

/**
 * A developing member with the contacts, introducers, avatar url and papers.
 */
public class GetDeveloperDetailRsp extends BaseRsp {
    public String name;
    /**
     * Two training contacts and two introducers, each a plain string; any left unset is null.
     */
    public String trainContact1;
    public String trainContact2;
    public String introducer1;
    public String introducer2;
    public String url;
    public List<StuffInfo> stuffInfoList;

    public String getUrl() {
        return url;
    }
}
