/*
 * Builds a scoring form where each person in a VotePersonInfo list gets one header row, followed
 * by one row per scoring item with a four-choice RadioGroup. The two-argument constructor works
 * out how many rows each person takes. It also seeds a parallel SubmitVoteInfo list with a default
 * score for every item. getView reads that list to set the checked button, and its listener writes
 * the user's choice back into it. Callers collect the scores through getSubmitVoteInfoList.
 */
package party.potevio.com.partydemoapp.adapter.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.branch.SubmitVoteInfo;
import party.potevio.com.partydemoapp.bean.branch.SubmitVoteItemInfo;
import party.potevio.com.partydemoapp.bean.home.VotePersonInfo;
import party.potevio.com.partydemoapp.common.Common;

public class DiscussDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList = new ArrayList<String>();
    /**
     * Views of a person's header row, kept as the row's tag so a reused row skips findViewById.
     */
    public final class ViewHolderTitle{
        public TextView name;
        public TextView zhiwei;
        public ImageView img;

    }

    /**
     * Views of one scoring row; the RadioGroup's tag carries the person index.
     */
    public final class ViewHolderSelect{
        public TextView name;
        public RadioGroup rg;
    }

    public DiscussDetailAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself and builds one SubmitVoteInfo per person in the same order,
     * so index pos names the same person in both lists.
     */
    public DiscussDetailAdapter(Context mContext, List<VotePersonInfo> value){
        mPartyPersonInfoList = value;
        this.mContext = mContext;
        // mItemCnt is the first person's item count plus one header row, so every person is
        // expected to have that many items; an empty list leaves it at 0 and getCount returns 0.
        if(mPartyPersonInfoList.size()>0)
            mItemCnt = mPartyPersonInfoList.get(0).itemList.size() + 1;
        mSubmitVoteInfoList = new ArrayList<SubmitVoteInfo>();

        // every item starts with score 3
        for(int i=0;i<value.size();i++){
            SubmitVoteInfo voteInfo = new SubmitVoteInfo();
            voteInfo.id = value.get(i).personId;
            // mItemCnt-1 is the item count, so j walks every item of person i and pairs each
            // default score with its description.
            for(int j=0;j<mItemCnt-1;j++){
                SubmitVoteItemInfo itemInfo = new SubmitVoteItemInfo();
                itemInfo.desc = value.get(i).itemList.get(j);
                itemInfo.score = 3;
                voteInfo.submitVoteItemInfoList.add(itemInfo);
            }
            mSubmitVoteInfoList.add(voteInfo);
        }
    }

    private List<SubmitVoteInfo> mSubmitVoteInfoList;

    /**
     * Returns the adapter's own list, so it reflects every choice the radio listeners have stored.
     */
    public List<SubmitVoteInfo> getSubmitVoteInfoList(){
        return mSubmitVoteInfoList;
    }

    private List<VotePersonInfo> mPartyPersonInfoList;
    private int mItemCnt = 0;

    @Override
    public int getCount() {
        // Each person takes mItemCnt rows; for example, 3 persons with 2 items each give 3 * 3 = 9
        // rows.
        return mPartyPersonInfoList.size() * mItemCnt;
    }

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
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolderTitle viewHolderTitle = null;
        ViewHolderSelect viewHolderSelect = null;
        int view_type = getItemViewType(i);
        // Splits the flat position into a person and a row within that person: with mItemCnt 3, i
        // = 4 gives pos 1 and item_pos 1, the first item of the second person.
        final int item_pos = i % mItemCnt;
        final int pos = i / mItemCnt;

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
                viewHolderSelect = new ViewHolderSelect();
                view = LayoutInflater.from(mContext).inflate(R.layout.discuss_item_select, viewGroup, false);
                viewHolderSelect.name = (TextView) view.findViewById(R.id.desc_name_tv);
                viewHolderSelect.rg = (RadioGroup) view.findViewById(R.id.choose_rg);
                // The person index travels on the tag so the listener can find whose score to
                // change.
                viewHolderSelect.rg.setTag(pos);
                view.setTag(viewHolderSelect);
            }
        }else{
            if(view_type == 0){
                viewHolderTitle = (ViewHolderTitle) view.getTag();
            }else{
                viewHolderSelect = (ViewHolderSelect) view.getTag();
                // A reused row may have shown another person, so its tag is refreshed before
                // binding.
                viewHolderSelect.rg.setTag(pos);
            }
        }

        //填充值
        if(view_type == 0){
            viewHolderTitle.name.setText(mPartyPersonInfoList.get(pos).name);
            viewHolderTitle.zhiwei.setText(mPartyPersonInfoList.get(pos).roleName);

            // The avatar URL is the server prefix joined to imgUrl; the default drawable shows
            // while loading and on failure.
            Glide.with(mContext).load(Common.PreServerUrl + mPartyPersonInfoList.get(pos).imgUrl)
                    .error(R.drawable.touxiang)
                    .placeholder(R.drawable.touxiang)
                    .into(viewHolderTitle.img);
        }else{

            // item_pos-1 skips the header, so item rows 1..n map onto items 0..n-1.
            viewHolderSelect.name.setText(mPartyPersonInfoList.get(pos).itemList.get(item_pos-1));
            // The old listener is detached first because check() below fires it, and a reused
            // row's listener would write the restored score into another person or item.
            viewHolderSelect.rg.setOnCheckedChangeListener(null);
            viewHolderSelect.rg.setId(i);
            // Restores the saved score; a value outside 1..4 matches no case and leaves the
            // current check as it was.
            switch (mSubmitVoteInfoList.get(pos).submitVoteItemInfoList.get(item_pos-1).score)
            {
                case 1:
                    viewHolderSelect.rg.check(R.id.radioButton1);
                    break;
                case 2:
                    viewHolderSelect.rg.check(R.id.radioButton2);
                    break;
                case 3:
                    viewHolderSelect.rg.check(R.id.radioButton3);
                    break;
                case 4:
                    viewHolderSelect.rg.check(R.id.radioButton4);
                    break;
            }
            viewHolderSelect.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // The person comes from the tag set in getView; the item comes from the
                    // captured item_pos.
                    int personPos = (int) radioGroup.getTag();
                    switch (i)
                    {
                        case R.id.radioButton1:
                            // Each button maps to a score from 1 to 4, stored in
                            // mSubmitVoteInfoList so the choice survives scrolling and row reuse.
                            mSubmitVoteInfoList.get(personPos).submitVoteItemInfoList.get(item_pos-1).score = 1;
                            break;
                        case R.id.radioButton2:
                            mSubmitVoteInfoList.get(personPos).submitVoteItemInfoList.get(item_pos-1).score = 2;
                            break;
                        case R.id.radioButton3:
                            mSubmitVoteInfoList.get(personPos).submitVoteItemInfoList.get(item_pos-1).score = 3;
                            break;
                        case R.id.radioButton4:
                            mSubmitVoteInfoList.get(personPos).submitVoteItemInfoList.get(item_pos-1).score = 4;
                            break;
                    }

                }
            });
        }

        return view;
    }


}
