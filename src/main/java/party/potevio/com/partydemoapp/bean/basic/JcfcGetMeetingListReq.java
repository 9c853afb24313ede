package party.potevio.com.partydemoapp.bean.basic;

/**
 * The chosen organisation's meetings: level 1 all meeting notices, level 2 the meetings of one type.
 */
public class JcfcGetMeetingListReq {
    public String userId;
    public String orgId;
    /**
     * type has no setter, so assign the field directly; it stays 0 otherwise.
     */
    public int type;
    public int level;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
