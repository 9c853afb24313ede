/*
 * Common result fields that response beans extend.
 */
package party.potevio.com.partydemoapp.bean;

/**
 * 基础数据，封装成对象
 */

public class BaseRsp {
    public int returnCode;  //返回值代码（０成功，非０失败）
    public String returnMessage;    //返回信息（默认：成功或失败，备用：关于失败原因的详细描述）
}
