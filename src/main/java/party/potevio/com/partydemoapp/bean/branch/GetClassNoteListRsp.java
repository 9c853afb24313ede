/*
 * Wraps one class's notes list, reusing the shared NoteInfo type.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

import party.potevio.com.partydemoapp.bean.NoteInfo;

/**
 * 课程笔记列表
 */
public class GetClassNoteListRsp {
    public List<NoteInfo> classNoteList;
}
