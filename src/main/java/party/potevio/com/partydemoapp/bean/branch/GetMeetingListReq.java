package party.potevio.com.partydemoapp.bean.branch;

/**
 * level 1 asks for all meeting notices, level 2 for the meetings of one type
 * (1 支部党员大会, 2 支部委员会, 3 党小组会).
 */
public class GetMeetingListReq {
    public String userId;
    /**
     * type matters at level 2; it has no setter, so assign the field.
     */
    public int type;
    public int level;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
