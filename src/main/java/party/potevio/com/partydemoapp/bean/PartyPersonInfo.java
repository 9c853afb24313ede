/*
 * Party member record whose fields other than name start with fixed sample values.
 */
package party.potevio.com.partydemoapp.bean;

public class PartyPersonInfo {
    public String name;
    public String post = "党员";
    public  String id = "11";
    public String pic = "touxiang.jpg";
    public String phone = "13800000002";
    public String monney = "2017-3-12";
}
