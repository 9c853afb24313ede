/*
 * Request body for the study themes of a given type for a user.
 */
package party.potevio.com.partydemoapp.bean.school;

public class GetStudyThemeReq {
    public String userId;
    public int type;
}
