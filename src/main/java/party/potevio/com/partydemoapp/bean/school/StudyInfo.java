/*
 * One entry of a study list: id, two names and a time, all held as strings.
 */
package party.potevio.com.partydemoapp.bean.school;

public class StudyInfo {
    public String time;
    public String name;
    public String pName;
    public String id;
}
