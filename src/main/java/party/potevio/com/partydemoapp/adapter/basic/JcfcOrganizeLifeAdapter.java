/*
 * Shows VoteInfo items as item_organize_life rows in a RecyclerView and opens
 * JcfcDiscussResultActivity for a tapped row. onCreateViewHolder inflates a row and attaches one
 * click listener per holder. onBindViewHolder fills in the title, deadline, person name and status
 * icon. setListData swaps the contents and redraws. All three use the one list field, so clicks,
 * binding and the item count always read the same data.
 */
package party.potevio.com.partydemoapp.adapter.basic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.basic.JcfcDiscussResultActivity;
import party.potevio.com.partydemoapp.bean.branch.VoteInfo;

/**
 * 基层风采-组织生活Adapter
 */
public class JcfcOrganizeLifeAdapter extends RecyclerView.Adapter<JcfcOrganizeLifeAdapter.ViewHolder>{
    /**
     * The empty list here is replaced by the constructor's list, which the adapter then uses
     * directly.
     */
    private List<VoteInfo> datas = new ArrayList<>();
    private Context mContext;

    public JcfcOrganizeLifeAdapter(List<VoteInfo> datas,Context mContext){
        this.datas = datas;
        this.mContext = mContext;
    }

    /**
     * Clears and refills the same list object, so the list passed to the constructor changes in
     * place. notifyDataSetChanged then rebinds every visible row.
     */
    public void setListData(List<VoteInfo> listData){
        datas.clear();
        datas.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView time;
        public ImageView iv_voteStatus;
        public ImageView status;
        public TextView mPersonName;
        public ViewHolder(View view){
            super(view);
            this.title = (TextView)view.findViewById(R.id.tv_title);
            this.time = (TextView)view.findViewById(R.id.tv_time);
            this.iv_voteStatus = (ImageView)view.findViewById(R.id.iv_voteStatus);
            this.status = (ImageView)view.findViewById(R.id.iv_status);
            this.mPersonName = (TextView)view.findViewById(R.id.tv_person);
        }
    }

    @Override
    public JcfcOrganizeLifeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organize_life,parent,false);
        final ViewHolder vh = new ViewHolder(view);
        // The listener is added once per holder and reads the position at tap time, so a reused
        // holder opens the item it currently shows.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the list is changing, the position can be -1; such a tap is dropped.
                int position = vh.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int voteStatus = datas.get(position).voteStatus;
                int status = datas.get(position).status;
                Intent intent = new Intent(mContext, JcfcDiscussResultActivity.class);
                // Only the item id is passed, under the key "id".
                intent.putExtra("id",datas.get(position).id);
                mContext.startActivity(intent);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.title.setText(datas.get(position).title);
        // The deadline text is the fixed label followed by the item's time.
        viewHolder.time.setText("截止日期:" + datas.get(position).time);
        viewHolder.mPersonName.setText(datas.get(position).name);
        int status = datas.get(position).status;
        int voteStatus = datas.get(position).voteStatus;
        //0为未操作,1为进行中,2为已结束
        //如果是已结束的 显示结束图标
        viewHolder.iv_voteStatus.setVisibility(View.GONE);
        // Statuses 1 and 2 set an icon; any other value clears it.
        switch (status){
            case 1 :
                viewHolder.status.setImageResource(R.drawable.running);
                break;
            case 2:
                viewHolder.status.setImageResource(R.drawable.yijieshu);
                break;
            default:
                // Clearing the drawable keeps a reused row from still showing the icon of the item
                // it held before.
                viewHolder.status.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so a refill through setListData shows up here at once.
        return datas.size();
    }


}
