/*
 * Empty response type; unlike most responses here it does not extend BaseRsp.
 */
package party.potevio.com.partydemoapp.bean.home;

public class CheckRsp {
}
