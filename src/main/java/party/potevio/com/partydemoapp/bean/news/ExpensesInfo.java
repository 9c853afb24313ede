/*
 * Plain data holder for one expense record, the element type of GetExpensesInfoRsp's list.
 */
package party.potevio.com.partydemoapp.bean.news;

public class ExpensesInfo {
    public String id;
    public String name;
    public String desc;
    public String amount;
    public String date;
    public int type;
}
