package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.NoteInfo;

/**
 * 笔记列表：标题、作者及其角色、时间
 */
public class NoteInfoListAdapter extends BaseAdapter {
    private List<NoteInfo> mList;
    private LayoutInflater mInflater;

    public NoteInfoListAdapter(Context context) {
        mList = new ArrayList<NoteInfo>();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<NoteInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
            convertView = mInflater.inflate(R.layout.item_note_info, null);
            holder.tv_note_title = (TextView) convertView.findViewById(R.id.tv_note_title);
            holder.tv_note_person = (TextView) convertView.findViewById(R.id.tv_note_person);
            holder.tv_note_time = (TextView) convertView.findViewById(R.id.tv_note_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoteInfo info = mList.get(position);
        holder.tv_note_title.setText(info.title);
        holder.tv_note_person.setText(info.personName + " " + info.roleName);
        holder.tv_note_time.setText(info.time);
        return convertView;
    }

    class ViewHolder {
        TextView tv_note_title;
        TextView tv_note_person;
        TextView tv_note_time;
    }
}
