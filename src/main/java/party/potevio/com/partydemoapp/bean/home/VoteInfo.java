/*
 * Data holder for one vote entry: id, title and time string.
 */
package party.potevio.com.partydemoapp.bean.home;

public class VoteInfo {
    public String id;
    public String title;
    public String time;
}
