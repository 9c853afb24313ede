/*
 * Fills rows for other notices: the title is styled by the flag, then the title and time text are
 * set.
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
import party.potevio.com.partydemoapp.bean.news.ONoticeInfo;

/**
 * 其它
 */

public class OtherNewsAdapter extends CommonAdapter<ONoticeInfo> {

    public OtherNewsAdapter(Context context, int layoutId, List<ONoticeInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ONoticeInfo oNoticeInfo, int position) {
        // Flag 1 makes the title black and fake bold; any other flag sets gray and turns bold off,
        // since views are reused.
        if (oNoticeInfo.getFlag() == 1) {
            TextView textView = holder.getView(R.id.tv_other_title);
            textView.setTextColor(Color.BLACK);
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            holder.setTextColor(R.id.tv_other_title, Color.GRAY);
            ((TextView) holder.getView(R.id.tv_other_title)).getPaint().setFakeBoldText(false);
        }
        // When the title or time is null, the row keeps the text from the item it last showed.
        if (!(oNoticeInfo.getTitle() == null))
            holder.setText(R.id.tv_other_title, oNoticeInfo.getTitle());
        if (!(oNoticeInfo.getTime() == null))
            holder.setText(R.id.tv_other_time, oNoticeInfo.getTime());
    }
}
