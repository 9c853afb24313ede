/*
 * Response that does not extend BaseRsp; it declares its own return code, message and count.
 */
package party.potevio.com.partydemoapp.bean.home;

public class ZanRsp {

    public String returnCode;
    public String returnMessage; //返回信息
    public int cnt; //点赞数
}
