/*
 * Binds a list of ExpensesInfo records to the rows of a list widget, one row per record. getCount
 * takes its size from the supplied list. getView inflates item_dang_fei_gong_kai only when no row
 * is available for reuse, caches its five TextViews in a ViewHolder stored as the view's tag, and
 * then fills in name, date, purpose, amount and an income-or-expense label from the record at that
 * position.
 */
package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.news.ExpensesInfo;

public class DangFeiGongKaiAdapter extends BaseAdapter {

    /**
     * The list is held by reference rather than copied, so changes to it reach the rows only when
     * the widget next asks for counts and views.
     */
    private Context mContext;
    private List<ExpensesInfo> mExpensesInfo;

    public DangFeiGongKaiAdapter(Context c, List<ExpensesInfo> value) {
        mContext = c;
        mExpensesInfo = value;
    }

    @Override
    public int getCount() {
        return mExpensesInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the ExpensesInfo at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row can be reused, so a new one is inflated with
        // attachToRoot false. Otherwise the tag set below gives back the cached holder, which
        // avoids repeated findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dang_fei_gong_kai, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_open_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_open_time);
            holder.use = (TextView) convertView.findViewById(R.id.tv_open_use);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_open_amount);
            holder.type = (TextView) convertView.findViewById(R.id.tv_open_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mExpensesInfo.get(position).name);
        holder.use.setText("用途："+mExpensesInfo.get(position).desc);
        holder.time.setText(mExpensesInfo.get(position).date);
        holder.amount.setText("金额："+mExpensesInfo.get(position).amount);
        // Only type 1 gets the income label 收入. Every other value, for example 0 or 2, falls
        // through to the expense label 支出.
        if(mExpensesInfo.get(position).type==1){
            holder.type.setText("类型: 收入");
        }else {
            holder.type.setText("类型: 支出");
        }

        return convertView;
    }

    public final class ViewHolder {
        public TextView name;
        public TextView time;
        public TextView use;
        public TextView amount;
        public TextView type;
    }
}
