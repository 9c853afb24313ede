/*
 * Lists member records from MemberCollectionInfo, showing name, gender, nation and birth text in a
 * row layout shared with the organisation list. Tapping a row opens MemberInfoActivity with the
 * tapped record passed as a serialized extra. setData replaces the contents and refreshes the
 * list.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.MemberInfoActivity;
import party.potevio.com.partydemoapp.bean.branch.MemberCollectionInfo;

public class MemberInfoAdapter extends BaseAdapter {
    private int mFlag;
    private List<MemberCollectionInfo> mList ;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Starts with an empty list, so getCount is 0 until setData is called.
     */
    public MemberInfoAdapter(Context context) {
        mList = new ArrayList<MemberCollectionInfo>();
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the rows until setData is called again.
     */
    public void setData(List<MemberCollectionInfo> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.item_org_info, null);
            holder.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);
            holder.tv_orgtype = (TextView) convertView.findViewById(R.id.tv_orgtype);
            holder.tv_shujiname = (TextView) convertView.findViewById(R.id.tv_shujiname);
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views named for organisation fields are reused here for name, gender, nation and
        // birth.
        holder.tv_orgname.setText(mList.get(position).name);
        holder.tv_orgtype.setText(mList.get(position).gender);
        holder.tv_shujiname.setText(mList.get(position).nation);
        holder.tv_check.setText(mList.get(position).birth);

        // A new listener is set on each bind, so the captured position matches the record a reused
        // row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberInfoActivity.class);
                // The cast needs MemberCollectionInfo to be Serializable; the record is passed
                // under the key "bean".
                intent.putExtra("bean",(Serializable)mList.get(position));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView tv_orgname;
        TextView tv_orgtype;
        TextView tv_shujiname;
        TextView tv_check;
    }
}
