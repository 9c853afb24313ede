/*
 * Lists organisations with name, type and a person name from OrgCollectionInfo, plus a check link
 * that opens MemberLIstInfoActivity for that organisation. The link is shown and enabled only when
 * the role flag in Common.gLoginRsp equals 3. setData replaces the rows and refreshes the list.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.MemberLIstInfoActivity;
import party.potevio.com.partydemoapp.bean.branch.OrgCollectionInfo;
import party.potevio.com.partydemoapp.common.Common;

public class OrgInfoAdapter extends BaseAdapter {
    private int mFlag;
    private List<OrgCollectionInfo> mList ;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts empty; rows appear only after setData.
     */
    public OrgInfoAdapter(Context context) {
        mList = new ArrayList<OrgCollectionInfo>();
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Copies into the adapter's own list and redraws; the caller's list object is not kept.
     */
    public void setData(List<OrgCollectionInfo> list) {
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
            convertView = mInflater.inflate(R.layout.item_org_info, null);
            holder.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);
            holder.tv_orgtype = (TextView) convertView.findViewById(R.id.tv_orgtype);
            holder.tv_shujiname = (TextView) convertView.findViewById(R.id.tv_shujiname);
            holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_orgname.setText(mList.get(position).orgName);
        holder.tv_orgtype.setText(mList.get(position).orgType);
        holder.tv_shujiname.setText(mList.get(position).shujiName);
        // The check text gets a fixed colour on every bind.
        holder.tv_check.setTextColor(Color.parseColor("#389bdb"));
        // Both branches set visibility and enabled state on every bind because the view may come
        // from a reused row; INVISIBLE keeps the view's space, so the row layout is the same
        // either way.
        if (Common.gLoginRsp.roleFlag !=3){
            holder.tv_check.setVisibility(View.INVISIBLE);
            holder.tv_check.setEnabled(false);
        }else {
            holder.tv_check.setVisibility(View.VISIBLE);
            holder.tv_check.setEnabled(true);
        }

        // Rebuilt on each bind so the captured position matches the row shown; passes orgId and
        // orgName as extras under those same keys.
        holder.tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberLIstInfoActivity.class);
                intent.putExtra("orgId",mList.get(position).orgId);
                intent.putExtra("orgName",mList.get(position).orgName);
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
