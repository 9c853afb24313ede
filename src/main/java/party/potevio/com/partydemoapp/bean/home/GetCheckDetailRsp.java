/*
 * Detail response extending BaseRsp, with the same id, title, time, roleName and personName fields
 * as CheckInfo plus content text and attachments.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.branch.AttachmentInfo;

public class GetCheckDetailRsp extends BaseRsp {
    public String id;
    public String title;
    public String content;
    public String time;
    public String roleName;
    public String personName;

    /**
     * No constructor creates this list, so it stays null until assigned.
     */
    public List<AttachmentInfo> attachmentList;
}
