/*
 * Request body for a password reset by phone number and verification code; wapMsg masks password
 * and veriCode in its logged copy.
 */
package party.potevio.com.partydemoapp.bean.user;

public class ResetPasswordReq {
    public String phoneNum;
    public String veriCode;
    public String password;
}
