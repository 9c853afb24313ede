/*
 * Lists meetings of one type in a RecyclerView, showing the title, the start time and a status
 * icon. A tap opens detailClass with the meeting id, a level of 2 and, as TypeFlag, the type given
 * at construction. Subclasses may swap detailClass, since it is read only at tap time. setListData
 * refreshes the list in place, and the list passed to the constructor is kept by reference.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.branch.SanHYKDetailsActivity;
import party.potevio.com.partydemoapp.adapter.BaseRecyclerViewHolder;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;

/**
 * 某类会议的列表；点击打开会议详情，会议类型作为 TypeFlag 传入
 */
public class MeetingActivityAdapter extends RecyclerView.Adapter<MeetingActivityAdapter.ViewHolder> {
    /**
     * Icon n-1 is for meetingStatus n, so statuses 1 to 4 map in order to these four icons.
     */
    private static final int[] STATUS_ICONS = {R.mipmap.nostart, R.mipmap.start, R.mipmap.cancle, R.mipmap.end};
    private List<MeetingInfo> datas;
    private Context mContext;
    /** The detail screen a row opens. */
    protected Class<?> detailClass = SanHYKDetailsActivity.class;
    /**
     * The type is fixed per adapter instance, so each meeting type needs its own adapter.
     */
    private int type;

    public MeetingActivityAdapter(List<MeetingInfo> datas, Context context, int type) {
        this.datas = datas;
        this.mContext = context;
        this.type = type;
    }

    public void setListData(List<MeetingInfo> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MeetingInfo info = datas.get(position);
        holder.title.setText(info.title);
        holder.time.setText(info.startTime);
        // For status 3, index 2 selects the cancle icon; a status outside 1 to 4 sets no icon.
        if (info.meetingStatus >= 1 && info.meetingStatus <= 4) {
            holder.status.setImageResource(STATUS_ICONS[info.meetingStatus - 1]);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView title;
        TextView time;
        ImageView status;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_meeting_title);
            time = (TextView) view.findViewById(R.id.tv_meeting_time);
            status = (ImageView) view.findViewById(R.id.iv_meeting_status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, detailClass);
                    // getAdapterPosition reads the row's current position, so the extras belong to
                    // the item shown when it is tapped.
                    intent.putExtra("meetingId", datas.get(getAdapterPosition()).id);
                    intent.putExtra("level", 2);
                    intent.putExtra("TypeFlag", type);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
