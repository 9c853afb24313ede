/*
 * Response carrying a list of LNewsInfo items; Common keeps one shared instance of it.
 */
package party.potevio.com.partydemoapp.bean.news;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetLNewsListRsp extends BaseRsp
{
	public List<LNewsInfo> lnewsInfoList;
}
