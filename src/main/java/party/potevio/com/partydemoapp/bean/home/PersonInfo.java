/*
 * Data holder for one person's id, name, role, phone and image url; GetPhoneNumListRsp returns a
 * list of these.
 */
package party.potevio.com.partydemoapp.bean.home;

public class PersonInfo {
    public String id;
    public String name;
    public String roleName;
    public String phone;
    public String imgUrl;
}
