/*
 * Wraps a list of member records that starts empty rather than null.
 */
package party.potevio.com.partydemoapp.bean;

import java.util.ArrayList;
import java.util.List;

public class PartyPersonInfoList {
    public List<PartyPersonInfo> partyPersonInfoList = new ArrayList<>();
}
