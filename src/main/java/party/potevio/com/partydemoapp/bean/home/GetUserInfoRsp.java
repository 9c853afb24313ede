/*
 * Profile response for one user: identity, head image, role, organisation and phone number; the
 * int fields roleFlag, inRank, outRank and point read as zero when unset.
 */
package party.potevio.com.partydemoapp.bean.home;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetUserInfoRsp extends BaseRsp {
    /**
     * returnCode and returnMessage are declared directly on this class, in addition to whatever
     * BaseRsp supplies.
     */
    public String returnCode;
    public String returnMessage;
    public String userId;
    public String headImgUrl;
    public String nickName;
    public String roleName;
    public int roleFlag;
    public String orgName;
    public String orgId;
    public int inRank;
    public int outRank;
    public String phoneNum;
    public int point;

}
