package party.potevio.com.partydemoapp.bean.branch;

import java.io.Serializable;

/**
 * 组织信息归集内容
 */
public class OrgCollectionInfo implements Serializable{
    /**
     * Serializable so records can be passed whole. The collectTime field carries hour and minute,
     * not just a date.
     */
    public String orgId; //组织id
    public String orgName; //组织名称
    public String phoneNum; //联系电话
    public String cType; //查询支部的活动安排信息
    public String cName; //查询党委的联系人
    public String dwjldzzqk; //低位价党组织情况
    public String danweiqk; //单位情况
    public String orgType; //组织信息类别
    public String collecterName; //归集人
    public String contacterName; //联系人
    public String dzzszdwdm; //党组织设置单位代码
    public String shujiName; //书记
    public String collectTime; //归集时间，格式：年-月-日 时:分
}
