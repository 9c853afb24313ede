/*
 * Wraps one activity's notes list, reusing the shared NoteInfo type.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

import party.potevio.com.partydemoapp.bean.NoteInfo;

public class GetActivityNoteListRsp {
    public List<NoteInfo> activityNoteList; //活动笔记列表
}
