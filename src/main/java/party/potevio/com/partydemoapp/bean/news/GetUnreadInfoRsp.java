/*
 * Response with three unread counters, for news, notices and messages. The getters and setters
 * read and write the same public fields, so either access path works. A counter left out of a
 * parsed reply stays at its int default of 0.
 */
package party.potevio.com.partydemoapp.bean.news;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetUnreadInfoRsp extends BaseRsp{

    public int newsCnt;
    public int noticeCnt;
    public int msgCnt;

    public int getNewsCnt() {
        return newsCnt;
    }

    public void setNewsCnt(int newsCnt) {
        this.newsCnt = newsCnt;
    }

    public int getNoticeCnt() {
        return noticeCnt;
    }

    public void setNoticeCnt(int noticeCnt) {
        this.noticeCnt = noticeCnt;
    }

    public int getMsgCnt() {
        return msgCnt;
    }

    public void setMsgCnt(int msgCnt) {
        this.msgCnt = msgCnt;
    }
}
