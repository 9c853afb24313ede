package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.NoteInfo;

/**
 * 我的笔记：标题和提交时间
 */
public class StudyNotesAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoteInfo> mNoteInfo;

    public StudyNotesAdapter(Context c, List<NoteInfo> value) {
        mContext = c;
        mNoteInfo = value;
    }

    @Override
    public int getCount() {
        return mNoteInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_note, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_note_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_note_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mNoteInfo.get(position).title);
        holder.time.setText(mNoteInfo.get(position).time);
        return convertView;
    }

    public final class ViewHolder {
        public TextView title;
        public TextView time;
    }
}
