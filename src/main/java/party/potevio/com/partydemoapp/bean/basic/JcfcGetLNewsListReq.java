/*
 * Holds a user id and an organisation id, each settable through its own setter or through the
 * public field.
 */
package party.potevio.com.partydemoapp.bean.basic;

/**
 * The news of the chosen organisation.
 */
public class JcfcGetLNewsListReq {
    public String userId;
    public String orgId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
