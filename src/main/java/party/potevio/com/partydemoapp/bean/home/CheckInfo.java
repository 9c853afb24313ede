/*
 * Plain data holder for one entry in a check list, carried inside GetCheckListRsp.
 */
package party.potevio.com.partydemoapp.bean.home;

public class CheckInfo {
    public String id;
    public String title;
    public String time;
    public String roleName;
    public String personName;
    public int type;
}
