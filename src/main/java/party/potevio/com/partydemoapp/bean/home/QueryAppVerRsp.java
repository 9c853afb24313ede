/*
 * Version-query response: a version string, a url, update text and an int fileSize.
 */
package party.potevio.com.partydemoapp.bean.home;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class QueryAppVerRsp extends BaseRsp {
    public String ver;
    public String url;
    public String updateInfo;
    public int fileSize;
}
