/*
 * Data holder for one item: id, name, time and an int type.
 */
package party.potevio.com.partydemoapp.bean.home;

public class StuffInfo {
    public String id;
    public String name;
    public String time;
    public int type;
}
