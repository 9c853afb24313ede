package party.potevio.com.partydemoapp.bean.branch;

/**
 * 党支部活动列表信息
 */
public class ActivityInfo {
    /**
     * Public fields carry the list item as plain data; status codes here differ from the detail
     * response's status codes.
     */
    public String id; //活动id
    public String title; //活动标题
    public String time; //活动时间，格式：年-月-日 时:分
    public String name; //发布者姓名
    public int status; //活动状态：0-报名中，1-进行中，2-非报名，3-已结束
}
