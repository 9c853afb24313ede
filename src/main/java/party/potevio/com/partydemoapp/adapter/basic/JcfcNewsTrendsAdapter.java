/*
 * Binds each LNewsInfo to one row of a CommonAdapter list. convert styles the title by the item's
 * read flag, fills in the title and time when they are present, and loads the item image with
 * Glide from Common.PreServerUrl joined to the image path.
 */
package party.potevio.com.partydemoapp.adapter.basic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.news.LNewsInfo;
import party.potevio.com.partydemoapp.common.Common;

/**
 * 基层风采-新闻动态listview适配器
 */
public class JcfcNewsTrendsAdapter extends CommonAdapter<LNewsInfo> {

    public JcfcNewsTrendsAdapter(Context context, int layoutId, List<LNewsInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final LNewsInfo lNewsInfo, final int position) {
        //0为阅读过的，1为没阅读过的，阅读过的改为灰体字
        if(lNewsInfo.getFlag() == 1){
            // Fake bold is turned on through the view's TextPaint, not through a typeface.
            TextView view = (TextView)holder.getView(R.id.tv_news_title);
            view.setTextColor(Color.BLACK);
            TextPaint tp = view.getPaint();
            tp.setFakeBoldText(true);
        }else {
            // Other flags give a gray title without the fake bold of an earlier unread row.
            holder.setTextColor(R.id.tv_news_title,Color.GRAY);
            ((TextView) holder.getView(R.id.tv_news_title)).getPaint().setFakeBoldText(false);
        }
        // A null title or time skips setText, so that view keeps whatever text it already held.
        if(lNewsInfo.getTitle() != null) {
            holder.setText(R.id.tv_news_title, lNewsInfo.getTitle());
        }
        if(lNewsInfo.getTime() != null) {
            holder.setText(R.id.tv_news_time, lNewsInfo.getTime());
        }
        // The URL is the server prefix and the image path joined with no separator added.
        // item_no_data shows while the image loads and stays if the load fails.
        Glide.with(mContext)
                .load(Common.PreServerUrl + lNewsInfo.getImgUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.item_no_data)
                .error(R.drawable.item_no_data)
                .into((ImageView) holder.getView(R.id.iv_news));
    }
}
