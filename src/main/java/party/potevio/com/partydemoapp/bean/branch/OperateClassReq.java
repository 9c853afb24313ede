package party.potevio.com.partydemoapp.bean.branch;

/**
 * Here type codes start at 0, unlike OperateActivityReq, whose codes start at 1.
 */
public class OperateClassReq {
    public String id; //课程ID
    public int type; //0-编辑保存 1-保存并发布 2-二维码签到 3-二维码签退
    public String info; //编辑内容（json格式）
    public String userId; //成员登录账号
}
