package party.potevio.com.partydemoapp.bean.home;

/**
 * The items waiting for this user's audit.
 */
public class GetCheckListReq {
    /**
     * No setter; userId is assigned directly and stays null otherwise.
     */
    public String userId;
}
