/*
 * Extends BaseRsp with title, name, time and content strings, each also readable through a getter;
 * time stays as text.
 */
package party.potevio.com.partydemoapp.bean.news;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetONoticeDetailRsp extends BaseRsp {

    public String title;
    public String name;
    public String time;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
