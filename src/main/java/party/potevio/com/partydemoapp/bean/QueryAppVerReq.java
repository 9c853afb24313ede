package party.potevio.com.partydemoapp.bean;

/**
 * 应用升级接口请求参数
 */

public class QueryAppVerReq {

}
