/*
 * RecyclerView adapter for a grid of at most nine picture tiles. With fewer than nine entries it
 * shows one tile per entry plus a trailing add tile. From nine entries on it shows exactly nine
 * picture tiles and no add tile. getItemCount stores the count in the shared size field, which
 * binding and view-type choice read afterwards. Clicks report the tile's current layout position
 * to an optional listener.
 */
package party.potevio.com.partydemoapp.media;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import party.potevio.com.partydemoapp.R;

/**
 * RecycleView的适配器
 */
public class EditOtherPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list. getItemCount returns 0 only when setmTeamList has put null here.
     */
    private List<String> mTeamList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * The ordinals serve as view-type integers.
     */
    public enum ITEM_TYPE{
        ITEM_NOMAL,ITEM_ADD
    }
    public EditOtherPicAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears and refills the held list object, which is the caller's own list after setmTeamList,
     * then redraws.
     */
    public void refreshData(List<String> strings) {
        mTeamList.clear();
        mTeamList.addAll(strings);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws. Entries past the ninth stay in the list but never get a tile.
     */
    public void addData(List<String> strings) {
        mTeamList.addAll(strings);
        notifyDataSetChanged();
    }


    public List<String> getmTeamList() {
        return mTeamList;
    }

    /**
     * Stores the reference only; nothing is redrawn until the next notify.
     */
    public void setmTeamList(List<String> mTeamList) {
        this.mTeamList = mTeamList;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Non-normal view types inflate the add-tile layout.
        return viewType == ITEM_TYPE.ITEM_NOMAL.ordinal()
                ? new TeamViewHolder(mInflater.inflate(R.layout.activity_control_edit_pic, parent, false))
                : new AddViewHolder(mInflater.inflate(R.layout.bbs_own_fragment_team_item_add, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Nine or more entries: all nine tiles are pictures, bound to entries 0 to 8.
        if (mTeamList.size() >= 9) {
            if (holder instanceof TeamViewHolder) {
                showData((TeamViewHolder) holder, position);
            }
        } else {
            // Fewer than nine: size is the entry count plus one, so every position before the last
            // is a picture. Example: 3 entries give size 4, so positions 0 to 2 bind pictures and
            // position 3 stays the add tile.
            if (position < size - 1) {
                if (holder instanceof TeamViewHolder) {
                    showData((TeamViewHolder) holder, position);
                }
            }
        }
        // The listener is captured at bind time, so setting it later needs a rebind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the tile was bound.
                    int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    private void showData(TeamViewHolder holder, int position) {
        // A failed load shows the logo; SOURCE caches the original data on disk.
        Glide.with(mContext).load(mTeamList.get(position))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.logo).into(holder.ivPhoto);
    }

    /**
     * Count from the last getItemCount call.
     */
    private int size;

    @Override
    public int getItemCount() {
        if ( mTeamList ==null ) return 0;
        size = mTeamList.size();
        // Example: 5 entries become size 6, giving five pictures and one add tile. 9 entries leave
        // size at 9 and return 9 below.
        if (size < 9) {
            size +=1;
            return size;
        }
        // at most nine pictures are shown
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Below nine entries the last position, size - 1, is the add tile and every other position
        // is a picture.
        return mTeamList.size() >= 9 ? ITEM_TYPE.ITEM_NOMAL.ordinal() : position==size-1?ITEM_TYPE.ITEM_ADD.ordinal():ITEM_TYPE.ITEM_NOMAL.ordinal();
    }
    /**
     * Picture tile holder with its photo and delete views.
     */
    static  class TeamViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivPhoto;
        ImageView ivDelete;

        public TeamViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (RoundedImageView) itemView.findViewById(R.id.recycle_pic_photo);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
    /**
     * Add-tile holder.
     */
    static  class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAdd;

        public AddViewHolder(View itemView) {
            super(itemView);
            ivAdd = (ImageView) itemView.findViewById(R.id.bbs_own_fragment_team_item_add_iv);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
