/*
 * Fills message-reminder rows: convert styles the title by the item's flag, then sets the title
 * and time text.
 */
package party.potevio.com.partydemoapp.adapter.news;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.news.MsgInfo;

/**
 * 信息提醒适配器
 */

public class MsgListAdapter extends CommonAdapter<MsgInfo> {
    public MsgListAdapter(Context context, int layoutId, List<MsgInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MsgInfo msgInfo, int position) {
        // Flag 1 draws the title black with fake bold, and every other flag resets it to gray,
        // non-bold. Both branches must set both properties because rows are recycled.
        if (msgInfo.getFlag() == 1) {
            TextView textView = holder.getView(R.id.tv_msg_title);
            textView.setTextColor(Color.BLACK);
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            holder.setTextColor(R.id.tv_msg_title, Color.GRAY);
            ((TextView) holder.getView(R.id.tv_msg_title)).getPaint().setFakeBoldText(false);
        }
        // Null title or time is skipped, leaving whatever text the reused view already held.
        if (!(msgInfo.getTitle() == null))
            holder.setText(R.id.tv_msg_title, msgInfo.getTitle());
        if (!(msgInfo.getTime() == null))
            holder.setText(R.id.tv_msg_time, msgInfo.getTime());

    }
}
