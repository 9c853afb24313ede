package party.potevio.com.partydemoapp.bean;

/**
 * 应用升级接口返回参数
 */

public class QueryAppVerRsp extends BaseRsp {

    public String ver;  //版本号
    public String url;  //更新下载地址
    /**
     * Package size, held as an int.
     */
    public int fileSize;    //升级包文件大小
    public String updateInfo;   //版本迭代信息

}
