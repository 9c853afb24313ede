/*
 * Request body for a user's study items, filtered by an id and a type.
 */
package party.potevio.com.partydemoapp.bean.school;

public class GetStudyInfoListReq {
    public String userId;
    public String id;
    public int type;
}
