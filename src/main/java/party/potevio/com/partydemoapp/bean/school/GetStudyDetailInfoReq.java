/*
 * Request body for the detail of one study item, picked by id, for a user.
 */
package party.potevio.com.partydemoapp.bean.school;

public class GetStudyDetailInfoReq {
    public String userId;
    public String id;
}
