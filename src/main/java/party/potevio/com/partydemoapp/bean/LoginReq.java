/*
 * Account name and password sent in the login request.
 */
package party.potevio.com.partydemoapp.bean;

/**
 * 登录接口请求参数
 */

public class LoginReq {
    public String loginName;    //用户账号
    public String password; //用户密码
}
