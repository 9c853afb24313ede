/*
 * Request body carrying the phone number a verification code is requested for.
 */
package party.potevio.com.partydemoapp.bean.user;

public class GetVeriCodeReq {
    public String phoneNum;
}
