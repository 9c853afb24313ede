/*
 * Binds news items to rows with a title, a time and a picture. convert styles the title by the
 * item's read flag, sets both texts, then has Glide load the item's image into iv_news.
 */
package party.potevio.com.partydemoapp.adapter.news;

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
 * 新闻动态适配器
 */

public class NewsTrendsAdapter extends CommonAdapter<LNewsInfo> {


    public NewsTrendsAdapter(Context context, int layoutId, List<LNewsInfo> datas) {
        super(context, layoutId, datas);
    }

    /**
     * The image address is Common.PreServerUrl with getImgUrl appended and no separator added.
     * Glide decodes it as a center-cropped bitmap and shows item_no_data while loading and when
     * the load fails.
     */
    @Override
    protected void convert(ViewHolder holder, LNewsInfo lNewsInfo, int position) {
//        按照标记来了解是否阅读
        if (lNewsInfo.getFlag() == 1) {
            // Flag 1 gives a black fake-bold title; any other value gives gray and clears the
            // bold, so a recycled row never keeps the old style.
            TextView textView = holder.getView(R.id.tv_news_title);
            textView.setTextColor(Color.BLACK);
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(true);
        } else {
            holder.setTextColor(R.id.tv_news_title, Color.GRAY);
            ((TextView) holder.getView(R.id.tv_news_title)).getPaint().setFakeBoldText(false);
        }
        // Null fields skip setText and leave the view's previous text in place.
        if (!(lNewsInfo.getTitle() == null))
            holder.setText(R.id.tv_news_title, lNewsInfo.getTitle());
        if (!(lNewsInfo.getTime() == null))
            holder.setText(R.id.tv_news_time, lNewsInfo.getTime());
//        加载图片
        Glide.with(mContext).load(Common.PreServerUrl + lNewsInfo.getImgUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.item_no_data)
                .error(R.drawable.item_no_data)
                .into((ImageView) holder.getView(R.id.iv_news));
    }
}
