/*
 * Request with a user id and an int type selector.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetExpensesInfoReq {
    public String userId;
    public int type;
}
