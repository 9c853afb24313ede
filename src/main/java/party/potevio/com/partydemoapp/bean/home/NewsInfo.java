/*
 * Data holder for one news entry, carried in GetNewsListRsp.
 */
package party.potevio.com.partydemoapp.bean.home;

public class NewsInfo {
    public String id;
    public String title;
    public String imgUrl;
    public String time;
}
