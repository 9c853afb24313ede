/*
 * Personal profile whose every field has a sample default: name, phone, point counts and post.
 */
package party.potevio.com.partydemoapp.bean;

/**
 * 个人信息类
 */

public class UserInfo {
    public String name = "王小明";
    public String phone = "13800000001";
    public int point = 56;
    public int pos = 12;
    public int totalPos = 34;
    public String gUserName = "a";
    public String post = "党支书";
}
