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
import party.potevio.com.partydemoapp.bean.branch.PersonKqInfo;

/**
 * 考勤人员列表：姓名、角色和签到状态（1 已签到，3 缺勤，其他为请假）
 */
public class KaoqinAdapter extends BaseAdapter {
    private List<PersonKqInfo> mList;
    private LayoutInflater mInflater;

    public KaoqinAdapter(Context context) {
        mList = new ArrayList<PersonKqInfo>();
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<PersonKqInfo> list) {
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
            convertView = mInflater.inflate(R.layout.item_kaoqin, null);
            holder.tv_kaoqin_name = (TextView) convertView.findViewById(R.id.tv_kaoqin_name);
            holder.tv_kaoqin_role = (TextView) convertView.findViewById(R.id.tv_kaoqin_role);
            holder.tv_kaoqin_status = (TextView) convertView.findViewById(R.id.tv_kaoqin_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonKqInfo info = mList.get(position);
        holder.tv_kaoqin_name.setText(info.name);
        holder.tv_kaoqin_role.setText(info.roleName);
        holder.tv_kaoqin_status.setText(info.status == 1 ? "已签到" : info.status == 3 ? "缺勤" : "请假");
        return convertView;
    }

    class ViewHolder {
        TextView tv_kaoqin_name;
        TextView tv_kaoqin_role;
        TextView tv_kaoqin_status;
    }
}
