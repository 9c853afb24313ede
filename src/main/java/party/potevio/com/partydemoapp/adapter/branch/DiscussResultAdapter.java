/*
 * Shows vote results in the same grouped layout as the scoring form. Each SubVoteResultInfo gets a
 * header row with name, role and avatar, then one row per sub-item with its description and four
 * counts. The constructor fixes how many rows each person takes, using the first entry. getView
 * turns each flat position into a person index and an item index. Nothing is written back to the
 * data.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.home.SubVoteResultInfo;
import party.potevio.com.partydemoapp.common.Common;

public class DiscussResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList = new ArrayList<String>();

    public final class ViewHolderTitle{
        public TextView name;
        public TextView zhiwei;
        public ImageView img;

    }

    /**
     * Views of one result row: the item text and one TextView per count.
     */
    public final class ViewHolderResult{

        public TextView desc;
        public TextView cnt1;
        public TextView cnt2;
        public TextView cnt3;
        public TextView cnt4;
    }

    public DiscussResultAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself. mItemCnt is the first entry's sub-item count plus one header
     * row, so every entry is expected to have that many sub-items. An empty list leaves it at 0,
     * and getCount returns 0.
     */
    public DiscussResultAdapter(Context mContext, List<SubVoteResultInfo> value){
        mSubVoteResultInfoList = value;
        if(mSubVoteResultInfoList.size()>0)
            mItemCnt = mSubVoteResultInfoList.get(0).subVoteItemInfoList.size() + 1;
        this.mContext = mContext;
    }

    private List<SubVoteResultInfo> mSubVoteResultInfoList;

    private int mItemCnt = 0;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // first row of each person is the title row
        return position % mItemCnt == 0 ? 0:1;
    }

    @Override
    public int getCount() {
        // For example, 2 people with 3 sub-items each give mItemCnt 4 and 8 rows.
        return mSubVoteResultInfoList.size() * mItemCnt;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolderTitle viewHolderTitle = null;
        ViewHolderResult viewHolderResult = null;
        int view_type = getItemViewType(i);
        // With mItemCnt 4, i = 6 gives pos 1 and item_pos 2, the second sub-item of the second
        // person; item_pos 0 is that person's header.
        int item_pos = i % mItemCnt;
        int pos = i / mItemCnt;

        //判断View是否存在
        if(view==null){
            if(view_type == 0){
                viewHolderTitle = new ViewHolderTitle();
                view = LayoutInflater.from(mContext).inflate(R.layout.discuss_item, viewGroup, false);
                viewHolderTitle.name = (TextView) view.findViewById(R.id.title_tv);
                viewHolderTitle.zhiwei = (TextView) view.findViewById(R.id.zhiwei_tv);
                viewHolderTitle.img = (ImageView) view.findViewById(R.id.img_iv);
                view.setTag(viewHolderTitle);
            }else{
                viewHolderResult = new ViewHolderResult();
                view = LayoutInflater.from(mContext).inflate(R.layout.discuss_result_item, viewGroup, false);
                viewHolderResult.desc = (TextView) view.findViewById(R.id.desc_name_tv);
                viewHolderResult.cnt1 = (TextView) view.findViewById(R.id.cnt_tv1);
                viewHolderResult.cnt2 = (TextView) view.findViewById(R.id.cnt_tv2);
                viewHolderResult.cnt3 = (TextView) view.findViewById(R.id.cnt_tv3);
                viewHolderResult.cnt4 = (TextView) view.findViewById(R.id.cnt_tv4);

                view.setTag(viewHolderResult);
            }
        }else{
            if(view_type == 0){
                viewHolderTitle = (ViewHolderTitle) view.getTag();
            }else{
                viewHolderResult = (ViewHolderResult) view.getTag();
            }
        }

        //填充值
        if(view_type == 0){
            viewHolderTitle.name.setText(mSubVoteResultInfoList.get(pos).name);
            viewHolderTitle.zhiwei.setText(mSubVoteResultInfoList.get(pos).roleName);

            // The avatar URL is the server prefix joined to imgUrl; the default drawable covers
            // loading and failure.
            Glide.with(mContext).load(Common.PreServerUrl+mSubVoteResultInfoList.get(pos).imgUrl)
                    .error(R.drawable.touxiang)
                    .placeholder(R.drawable.touxiang)
                    .into(viewHolderTitle.img);
        }else{

            // item_pos-1 skips the header row, so item rows map onto sub-items from index 0.
            viewHolderResult.desc.setText(mSubVoteResultInfoList.get(pos).subVoteItemInfoList.get(item_pos-1).desc);
            // cnt1 to cnt4 are each converted with String.valueOf and shown in order, each after
            // its own fixed label.
            viewHolderResult.cnt1.setText("优秀："+String.valueOf(mSubVoteResultInfoList.get(pos).subVoteItemInfoList.get(item_pos-1).cnt1));
            viewHolderResult.cnt2.setText("合格："+String.valueOf(mSubVoteResultInfoList.get(pos).subVoteItemInfoList.get(item_pos-1).cnt2));
            viewHolderResult.cnt3.setText("基本合格："+String.valueOf(mSubVoteResultInfoList.get(pos).subVoteItemInfoList.get(item_pos-1).cnt3));
            viewHolderResult.cnt4.setText("不合格："+String.valueOf(mSubVoteResultInfoList.get(pos).subVoteItemInfoList.get(item_pos-1).cnt4));


        }

        return view;
    }
}
