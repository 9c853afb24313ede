package party.potevio.com.partydemoapp.bean.branch;

/**
 * The time field is formatted as year-month-day hour:minute.
 */
public class StudyInfo {
    public String id; //学习信息id
    public String imgUrl; //展示图url
    public String title; //学习标题
    public String publisher; //发布人
    public String time; //发布时间，格式为：年-月-日 时:分
}
