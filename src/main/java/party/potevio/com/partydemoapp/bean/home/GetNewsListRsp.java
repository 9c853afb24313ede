/*
 * Response holding a list of NewsInfo entries.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetNewsListRsp extends BaseRsp {
    public List<NewsInfo> newsInfoList;

    /**
     * Starts the list empty, so an unfilled response yields zero items rather than null.
     */
    public GetNewsListRsp() {
        newsInfoList = new ArrayList<>();
    }
}
