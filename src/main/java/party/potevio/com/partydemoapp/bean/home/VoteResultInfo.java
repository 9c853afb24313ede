/*
 * Data holder for a vote header: id, title, time, and int type and status codes.
 */
package party.potevio.com.partydemoapp.bean.home;

public class VoteResultInfo {
    public String id;
    public String title;
    public String time;
    public int type;
    public int status;
}
