/*
 * Shows the user's notes as two text columns, title and time, using the list the caller passes;
 * setData replaces its contents in place.
 */
package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.TextRowListAdapter;
import party.potevio.com.partydemoapp.bean.NoteInfo;

/**
 * 我的笔记：标题和提交时间
 */
public class StudyNotesAdapter extends TextRowListAdapter<NoteInfo> {
    public StudyNotesAdapter(Context c, List<NoteInfo> value) {
        // There are two ids here, so texts returns two strings.
        super(c, value, R.layout.item_study_note, R.id.tv_note_title, R.id.tv_note_time);
    }

    @Override
    protected String[] texts(NoteInfo info) {
        return new String[]{info.title, info.time};
    }
}
