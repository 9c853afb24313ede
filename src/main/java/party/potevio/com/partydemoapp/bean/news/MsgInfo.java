/*
 * One list entry with id, title, time and an int flag. Only flag has a setter, and id has no
 * getter, so it is read from the field.
 */
package party.potevio.com.partydemoapp.bean.news;

/**
 * One entry of GetMsgListRsp.msgInfoList; flag 1 means unread.
 */
public class MsgInfo {

    public String id;
    public String title;
    public String time;
    public int flag;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
