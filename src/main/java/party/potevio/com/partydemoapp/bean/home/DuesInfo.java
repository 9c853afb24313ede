/*
 * Data holder for one dues record; GetDuesInfoRsp returns a list of these.
 */
package party.potevio.com.partydemoapp.bean.home;

public class DuesInfo {
    public String id;
    public String name;
    public String duesDate;
    public String roleName;
}
