/*
 * Lists StuffInfo records, one row each, showing the record's name, a label for its material type
 * and its time. getView reuses rows through a ViewHolder kept in the view's tag. It maps the
 * numeric type to one of ten fixed Chinese labels.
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
import party.potevio.com.partydemoapp.bean.home.StuffInfo;

public class ShenQingRenItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<StuffInfo> mStuffInfo;

    public ShenQingRenItemAdapter(Context c,List<StuffInfo> value) {
        mStuffInfo = value;
        mContext = c;

    }

    @Override
    public int getCount() {
        // The row count follows the passed list's size on each call, because the list is held by
        // reference rather than copied.
        return mStuffInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the StuffInfo at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and the three findViewById lookups happen only for a new row. A recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cailiao_list, parent, false);
            holder.tv_cailiao_title = (TextView) convertView.findViewById(R.id.tv_cailiao_title);
            holder.tv_cailiao_type = (TextView) convertView.findViewById(R.id.tv_cailiao_type);
            holder.tv_cailiao_time = (TextView) convertView.findViewById(R.id.tv_cailiao_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_cailiao_title.setText(mStuffInfo.get(position).name);
        // Types 1 to 10 each map to one label; for example, type 7 gives 入党志愿书. For any other type
        // no setText runs here, so the view keeps the text it already had, which on a recycled row
        // is the previous record's label.
        if(mStuffInfo.get(position).type==1){
            holder.tv_cailiao_type.setText("入党申请书");
        }else if(mStuffInfo.get(position).type==2){
            holder.tv_cailiao_type.setText("自传");
        }else if(mStuffInfo.get(position).type==3){
            holder.tv_cailiao_type.setText("入党积极分子考察登记表");
        }else if(mStuffInfo.get(position).type==4){
            holder.tv_cailiao_type.setText("思想和工作情况");
        }else if(mStuffInfo.get(position).type==5){
            holder.tv_cailiao_type.setText("函调证明材料");
        }else if(mStuffInfo.get(position).type==6){
            holder.tv_cailiao_type.setText("培训思想汇报");
        }else if(mStuffInfo.get(position).type==7){
            holder.tv_cailiao_type.setText("入党志愿书");
        }else if(mStuffInfo.get(position).type==8){
            holder.tv_cailiao_type.setText("中共预备党员考察教育情况登记表");
        }else if(mStuffInfo.get(position).type==9){
            holder.tv_cailiao_type.setText("思想汇报");
        }else if(mStuffInfo.get(position).type==10){
            holder.tv_cailiao_type.setText("预备党员转正申请");
        }
        holder.tv_cailiao_time.setText(mStuffInfo.get(position).time);
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_cailiao_title;
        public TextView tv_cailiao_type;
        public TextView tv_cailiao_time;
    }
}
