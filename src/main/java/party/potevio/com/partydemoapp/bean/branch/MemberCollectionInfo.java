package party.potevio.com.partydemoapp.bean.branch;

import java.io.Serializable;

/**
 * 人员归集的信息
 */
public class MemberCollectionInfo implements Serializable{
    /**
     * Serializable so records can be passed whole, such as between screens. Dates are
     * year-month-day, except collectTime, which also carries hour and minute.
     */
    public String name; //姓名
    public String idNo; //身份证号
    public String gender; //性别
    public String birth; //出生日期，格式为年-月-日
    public String nation; //民族
    public String rdrq; //入党日期，格式为年-月-日
    public String zzrq; //转正日期，格式为年-月-日
    public String education; //最高学历
    public String address; //身份证住址
    public String mPhoneNum; //手机
    public String phoneNum; //办公电话
    public String dzbmc; //所在党委名称
    public String pType; //人员类别
    public String djzt; //登记状态
    public String sfwlddy; //是否为流动党员
    public String sfwsldy; //是否为实验室党员
    public String workPostion; //成员岗位
    public String collecterName; //归集人
    public String collectTime; //归集时间，格式：年-月-日 时:分
}
