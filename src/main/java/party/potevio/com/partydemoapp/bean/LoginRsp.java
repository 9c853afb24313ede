/*
 * Login reply fields. It does not extend BaseRsp and holds returnCode as a String, so a success
 * check compares the text "0", not the int 0.
 */
package party.potevio.com.partydemoapp.bean;

/**
 * 登录接口返回参数
 */

public class LoginRsp {

    /**
     * userId and nickName start with sample values that stay unless assigned.
     */
    public String userId = "123456";     //用户Id
    public String nickName = "示例党员"; //用户昵称
    public int inRank;      //左侧操作对应列表，1党内服务，2党建活动，3素养教育，4理论学习，5党费缴纳，6基础巩固（备用）
    public int outRank;     //右侧列表，1服务群众，2学习宣传，3联谊交流，4积分兑换（备用）
    public String headImgUrl; //相对路径（eg.……/111.jpg）
    public int roleFlag;
    public String roleName;
    public String phoneNum;
    public int point;
    public String returnMessage;    //返回信息（默认：成功或失败，备用：关于失败原因的详细描述）
    public String returnCode;  //返回值代码（０成功，非０失败）
    public String orgId;    // 用户组织ID
    public String orgName;  // 用户组织名称

}
