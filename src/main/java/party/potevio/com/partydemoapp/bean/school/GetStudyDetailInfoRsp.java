/*
 * Detail response for one study item: its id, two names, time and content text.
 */
package party.potevio.com.partydemoapp.bean.school;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetStudyDetailInfoRsp extends BaseRsp {
    public String id;
    public String pName;
    public String time;
    public String name;
    public String content;
}
