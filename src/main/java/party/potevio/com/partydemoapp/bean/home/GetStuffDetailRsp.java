/*
 * Detail response with a title, content, a url, int type and len values, and a time string.
 */
package party.potevio.com.partydemoapp.bean.home;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetStuffDetailRsp extends BaseRsp {
    public String title;
    public String content;
    public String url;
    public int type;
    public int len;
    public String time;
}
