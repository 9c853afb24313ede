/*
 * Shows vote entries in a RecyclerView, each with title, deadline, person name and two status
 * images. A tap opens either the scoring screen or the results screen. It goes to
 * DiscussDetailActivity only when voteStatus and status are both 1; every other combination goes
 * to DiscussResultActivity. Both screens receive the entry's id under the key "id".
 */
package party.potevio.com.partydemoapp.adapter.branch;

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
import party.potevio.com.partydemoapp.activity.branch.DiscussDetailActivity;
import party.potevio.com.partydemoapp.activity.branch.DiscussResultActivity;
import party.potevio.com.partydemoapp.bean.branch.VoteInfo;

public class OrganizeLifeAdapter extends RecyclerView.Adapter<OrganizeLifeAdapter.ViewHolder> {

    private List<VoteInfo> datas = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the caller's list object rather than a copy, so a later setListData also changes the
     * caller's list.
     */
    public OrganizeLifeAdapter(List<VoteInfo> datas, Context context){
        this.datas = datas;
        this.mContext = context;
    }

    /**
     * Clears, then refills the held list in place, so the argument has to be a separate list
     * object from the one the adapter holds.
     */
    public void setListData(List<VoteInfo> datas){
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public OrganizeLifeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organize_life, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(OrganizeLifeAdapter.ViewHolder viewHolder, int position) {
        viewHolder.title.setText(datas.get(position).title);
        // The deadline text is a fixed label followed by the entry's time.
        viewHolder.time.setText("截止日期:"+datas.get(position).time);
        viewHolder.mPersonName.setText(datas.get(position).name);
        int status = datas.get(position).status;    //投票状态
        int voteStatus = datas.get(position).voteStatus;
        // Values other than 1 and 2 set no image, so a reused holder keeps whatever image it
        // showed before.
        switch (voteStatus) {
            case 1:
                //未评议
                viewHolder.iv_voteStatus.setImageResource(R.drawable.nopingyi);
                break;
            case 2:
                //评议完毕
                viewHolder.iv_voteStatus.setImageResource(R.drawable.endpingyi);
                break;
            default:
                break;
        }
        // The same rule applies here: only 1 and 2 change the image.
        switch (status){
            case 1:
                //投票开始
                viewHolder.status.setImageResource(R.drawable.running);
                break;
            case 2:
                //投票结束
                viewHolder.status.setImageResource(R.drawable.yijieshu);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds its views once at creation and sets one click listener per holder; the listener looks
     * up the row at click time, so it stays correct after the holder is rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        public TextView mPersonName;
        public ImageView status;
        public ImageView iv_voteStatus;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            time = (TextView) view.findViewById(R.id.tv_time);
            iv_voteStatus = (ImageView) view.findViewById(R.id.iv_voteStatus);
            status = (ImageView) view.findViewById(R.id.iv_status);
            mPersonName = (TextView) view.findViewById(R.id.tv_person);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition gives the row this holder currently shows.
                    int position = getPosition();
                    int voteStatus = datas.get(position).voteStatus;
                    int status = datas.get(position).status;
                    Intent intent;
                    if(voteStatus == 1 && status == 1){
                        intent = new Intent(mContext, DiscussDetailActivity.class);
                    }else{
                        intent = new Intent(mContext, DiscussResultActivity.class);
                    }

                    intent.putExtra("id", datas.get(position).id);

                    mContext.startActivity(intent);
                }
            });
        }
    }
}
