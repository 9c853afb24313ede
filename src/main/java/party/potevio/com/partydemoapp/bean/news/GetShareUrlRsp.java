/*
 * Extends BaseRsp with two strings, baseUrl and picUrl, each read through a getter.
 */
package party.potevio.com.partydemoapp.bean.news;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetShareUrlRsp extends BaseRsp {

    public String baseUrl;
    public String picUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
