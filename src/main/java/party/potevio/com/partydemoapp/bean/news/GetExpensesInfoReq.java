/*
 * Request body asking for the expense records of one user and one type.
 */
package party.potevio.com.partydemoapp.bean.news;

public class GetExpensesInfoReq {
    public String userId;
    public int type;
}
