/*
 * Request carrying a user id, a check id, an int type, and free-text info and flag strings.
 */
package party.potevio.com.partydemoapp.bean.home;

public class CheckReq {
    public String userId;
    public String checkId;
    public int type;
    public String info;
    public String flag;
}
