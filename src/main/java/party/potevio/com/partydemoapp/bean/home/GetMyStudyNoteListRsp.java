/*
 * Response wrapping a list of NoteInfo from the parent bean package; the list is null until
 * assigned.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;
import party.potevio.com.partydemoapp.bean.NoteInfo;

public class GetMyStudyNoteListRsp extends BaseRsp {
    public List<NoteInfo> studyNoteList;
}
