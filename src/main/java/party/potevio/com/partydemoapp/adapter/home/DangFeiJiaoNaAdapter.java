package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.home.DuesInfo;

/**
 * 党费缴纳记录：姓名、角色、缴纳日期
 */
public class DangFeiJiaoNaAdapter extends BaseAdapter {

    private Context mContext;
    private List<DuesInfo> mDuesInfo;

    public DangFeiJiaoNaAdapter(Context c, List<DuesInfo> value) {
        mContext = c;
        mDuesInfo = value;
    }

    @Override
    public int getCount() {
        return mDuesInfo.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dang_fei_jiao_na, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_dues_name);
            holder.role = (TextView) convertView.findViewById(R.id.tv_dues_role);
            holder.date = (TextView) convertView.findViewById(R.id.tv_dues_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mDuesInfo.get(position).name);
        holder.role.setText(mDuesInfo.get(position).roleName);
        holder.date.setText("缴纳日期：" + mDuesInfo.get(position).duesDate);
        return convertView;
    }

    public final class ViewHolder {
        public TextView name;
        public TextView role;
        public TextView date;
    }
}
