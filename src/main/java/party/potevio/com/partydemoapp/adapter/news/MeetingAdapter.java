/*
 * Binds each MeetingInfo to one RecyclerView row. CommonAdapter inflates the layout id given to
 * the constructor and calls convert for each bound position, which fills the title and start-time
 * text and picks a status icon through Glide.
 */
package party.potevio.com.partydemoapp.adapter.news;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.branch.MeetingInfo;

/**
 * 三会一课
 */

public class MeetingAdapter extends CommonAdapter<MeetingInfo> {


    public MeetingAdapter(Context context, int layoutId, List<MeetingInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MeetingInfo meetingInfo, int position) {
        int status = meetingInfo.meetingStatus;
        // A null title or start time skips setText, so a recycled row keeps the text it showed for
        // an earlier item.
        if (!(meetingInfo.title == null)) {
            holder.setText(R.id.tv_meeting_title, meetingInfo.title);
        }

        if (!(meetingInfo.startTime == null)) {
            holder.setText(R.id.tv_meeting_time, meetingInfo.startTime);
        }
        // Status values 1 to 4 each map to one mipmap icon. Any other value loads nothing, so a
        // reused row keeps its previous icon.
        if (status == 1) {
            Glide.with(mContext).load(R.mipmap.nostart).into((ImageView) holder.getView(R.id.iv_meeting_status));
        } else if (status == 2) {
            Glide.with(mContext).load(R.mipmap.start).into((ImageView) holder.getView(R.id.iv_meeting_status));
        } else if (status == 3) {
            Glide.with(mContext).load(R.mipmap.cancle).into((ImageView) holder.getView(R.id.iv_meeting_status));
        } else if (status == 4) {
            Glide.with(mContext).load(R.mipmap.end).into((ImageView) holder.getView(R.id.iv_meeting_status));
        }
    }
}
