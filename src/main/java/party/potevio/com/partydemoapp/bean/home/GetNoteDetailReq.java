/*
 * Request with a user id, an item id and an int type.
 */
package party.potevio.com.partydemoapp.bean.home;

public class GetNoteDetailReq {
    public String userId;
    public String id;
    public int type;
}
