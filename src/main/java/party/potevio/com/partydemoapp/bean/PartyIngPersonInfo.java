/*
 * Person entry with a name, a sample date, a picture name and a string list.
 */
package party.potevio.com.partydemoapp.bean;

import java.util.ArrayList;

public class PartyIngPersonInfo {
    public String name;
    public String time = "2017-3-12";
    public String pic = "touxiang.jpg";
    public ArrayList<String> bookList = new ArrayList<>();
}
