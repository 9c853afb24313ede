/*
 * Request carrying a user id, two int codes (type and reqType), a title and info text.
 */
package party.potevio.com.partydemoapp.bean.home;

public class FeedbackReq {
    public String userId;
    public int type;
    public int reqType;
    public String info;
    public String title;
}
