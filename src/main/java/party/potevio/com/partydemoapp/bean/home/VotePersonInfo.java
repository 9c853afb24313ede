/*
 * One person in GetPersonVoteDetailRsp, with id, name, role, image url and a plain list of item
 * strings.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.ArrayList;
import java.util.List;

public class VotePersonInfo {
    public String personId;
    public String name;
    public String roleName;
    public String imgUrl;
    public List<String> itemList;
    /**
     * itemList starts empty rather than null.
     */
    public VotePersonInfo() {
        itemList = new ArrayList<>();
    }
}
