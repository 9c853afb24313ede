/*
 * Other-notice list reply. onoticeInfoList has no initializer, so it is null until assigned.
 */
package party.potevio.com.partydemoapp.bean.basic;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.news.ONoticeInfo;

/**
 * 其它通知请求返回数据
 */

public class JcfcGetONoticeListRsp extends BaseRsp {
    public List<ONoticeInfo> onoticeInfoList;
}
