/*
 * Shows note rows of title, author with role, and time through TextRowListAdapter, starting from
 * an empty list that setData fills.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;

import java.util.ArrayList;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.adapter.TextRowListAdapter;
import party.potevio.com.partydemoapp.bean.NoteInfo;

/**
 * 笔记列表：标题、作者及其角色、时间
 */
public class NoteInfoListAdapter extends TextRowListAdapter<NoteInfo> {
    public NoteInfoListAdapter(Context context) {
        super(context, new ArrayList<NoteInfo>(), R.layout.item_note_info, R.id.tv_note_title, R.id.tv_note_person, R.id.tv_note_time);
    }

    @Override
    protected String[] texts(NoteInfo info) {
        // Author and role are joined by one space, so personName A and roleName B show as "A B".
        return new String[]{info.title, info.personName + " " + info.roleName, info.time};
    }
}
