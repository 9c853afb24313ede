package party.potevio.com.partydemoapp.bean.basic;

/**
 * The other notices of the chosen organisation.
 */
public class JcfcGetONoticeListReq {
    /**
     * Both ids stay null until their setters run.
     */
    public String userId;
    public String orgId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
