/*
 * Data holder for one expense record; amount is kept as a String, not a number.
 */
package party.potevio.com.partydemoapp.bean.home;

public class ExpensesInfo {
    public String id;
    public String name;
    public String desc;
    public String date;
    public String amount;
}
