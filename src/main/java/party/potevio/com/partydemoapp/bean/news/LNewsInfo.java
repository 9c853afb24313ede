/*
 * One list entry made of the strings id, title, time and imgUrl plus an int flag. Flag is the only
 * field with a setter, so it is the one changed after the entry arrives.
 */
package party.potevio.com.partydemoapp.bean.news;

/**
 * One entry of GetLNewsListRsp.lnewsInfoList; flag 1 means unread.
 */
public class LNewsInfo {

    public String id;
    public String title;
    public String time;
    public String imgUrl;
    public int flag;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
