/*
 * Shows one of four groups of DeveloperInfo records in a list, chosen by the id passed at
 * construction. The constructor splits the supplied list into four buckets by status 1 to 4.
 * getCount and getView then read only the bucket picked by mId (0 to 3), so position always
 * indexes that bucket and not the full list. Each row shows the record's name and a centre-cropped
 * avatar that Glide loads from Common.PreServerUrl plus the record's URL.
 */
package party.potevio.com.partydemoapp.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.bean.home.DeveloperInfo;
import party.potevio.com.partydemoapp.common.Common;

public class ShenQingRenAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Selects the bucket to show: 0 for status 1, 1 for status 2, 2 for status 3 and 3 for status
     * 4.
     */
    public int mId;
    public ArrayList<DeveloperInfo> mDeveloperInfo;
    public ArrayList<DeveloperInfo> mDeveloperInfo1_ShenQing = new ArrayList<>();
    public ArrayList<DeveloperInfo> mDeveloperInfo2_JiJiFenZi = new ArrayList<>();
    public ArrayList<DeveloperInfo> mDeveloperInfo3_PeiYang = new ArrayList<>();
    public ArrayList<DeveloperInfo> mDeveloperInfo4_YuBei= new ArrayList<>();

    public ShenQingRenAdapter(Context c, ArrayList<DeveloperInfo> value, int id) {
        mContext = c;
        mDeveloperInfo = value;
        mId = id;
        // The buckets are filled once here, so records added to the passed list later do not
        // appear unless a new adapter is built. A record whose status is not 1 to 4 goes into no
        // bucket. For example, with statuses [1, 3, 1, 5] and mId 0, the adapter shows two rows.
        for(int i=0;i<mDeveloperInfo.size();i++){
            if(mDeveloperInfo.get(i).status==1){
                mDeveloperInfo1_ShenQing.add(mDeveloperInfo.get(i));
            }else if(mDeveloperInfo.get(i).status==2){
                mDeveloperInfo2_JiJiFenZi.add(mDeveloperInfo.get(i));
            }else if(mDeveloperInfo.get(i).status==3){
                mDeveloperInfo3_PeiYang.add(mDeveloperInfo.get(i));
            }else if(mDeveloperInfo.get(i).status==4){
                mDeveloperInfo4_YuBei.add(mDeveloperInfo.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        int count=0;
        // An mId outside 0 to 3 leaves count at 0, so the list shows no rows.
        if(mId==0){
            count =mDeveloperInfo1_ShenQing.size();
        }else if(mId==1){
            count =mDeveloperInfo2_JiJiFenZi.size();
        }else if(mId==2){
            count =mDeveloperInfo3_PeiYang.size();
        }else if(mId==3){
            count =mDeveloperInfo4_YuBei.size();
        }

        return count;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.demo_item_normal_lv, parent, false);
            holder.head = (ImageView) convertView.findViewById(R.id.item_iv);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This branch repeats the mId test from getCount, so position stays within the size of the
        // same bucket that was counted.
        if(mId==0){
            holder.title.setText(mDeveloperInfo1_ShenQing.get(position).name);
            // The touxiang drawable shows while the image loads and again if the load fails, which
            // also covers a URL the server cannot serve.
            Glide.with(mContext).load(Common.PreServerUrl + mDeveloperInfo1_ShenQing.get(position).getUrl()).asBitmap().centerCrop()
                    .placeholder(R.drawable.touxiang)
                    .error(R.drawable.touxiang)
                    .into(holder.head);
        }else if(mId==1){
            holder.title.setText(mDeveloperInfo2_JiJiFenZi.get(position).name);
            Glide.with(mContext).load(Common.PreServerUrl + mDeveloperInfo2_JiJiFenZi.get(position).getUrl()).asBitmap().centerCrop()
                    .placeholder(R.drawable.touxiang)
                    .error(R.drawable.touxiang)
                    .into(holder.head);
        }else if(mId==2){
            holder.title.setText(mDeveloperInfo3_PeiYang.get(position).name);
            Glide.with(mContext).load(Common.PreServerUrl + mDeveloperInfo3_PeiYang.get(position).getUrl()).asBitmap().centerCrop()
                    .placeholder(R.drawable.touxiang)
                    .error(R.drawable.touxiang)
                    .into(holder.head);
        }else if(mId==3){
            holder.title.setText(mDeveloperInfo4_YuBei.get(position).name);
            Glide.with(mContext).load(Common.PreServerUrl + mDeveloperInfo4_YuBei.get(position).getUrl()).asBitmap().centerCrop()
                    .placeholder(R.drawable.touxiang)
                    .error(R.drawable.touxiang)
                    .into(holder.head);
        }


        return convertView;
    }

    public final class ViewHolder {
        public ImageView head;
        public TextView title;
    }
}
