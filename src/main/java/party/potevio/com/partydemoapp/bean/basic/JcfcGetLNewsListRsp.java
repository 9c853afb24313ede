package party.potevio.com.partydemoapp.bean.basic;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.news.LNewsInfo;

/**
 * 议论动态请求反参
 */

public class JcfcGetLNewsListRsp extends BaseRsp {
//返回的结果，是一个新闻列表信息
    public List<LNewsInfo> lnewsInfoList;
}
