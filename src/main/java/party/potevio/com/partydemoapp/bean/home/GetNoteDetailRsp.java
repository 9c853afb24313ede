/*
 * Detail response with a title, time, content text and an attachment list that stays null until
 * assigned.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.branch.AttachmentInfo;

public class GetNoteDetailRsp extends BaseRsp {
    public String title;
    public String time;
    public String content;
    public List<AttachmentInfo> attachmentList;
}
