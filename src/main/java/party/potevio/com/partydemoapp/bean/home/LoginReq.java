/*
 * Login request: login name, password, plus brand and eId strings.
 */
package party.potevio.com.partydemoapp.bean.home;

public class LoginReq {
    public String loginName;
    public String password;
    public String brand;
    public String eId;
}
